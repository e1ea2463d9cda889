/*
 * Mutable holder for a rewarded-ad request: an ad code plus role and server identity, each with
 * plain accessors. The SY platform copies all five fields into its call.
 */
package com.torritor.fx.sdk.core.entity;

/**
 * 激励广告请求参数
 */
public class RequestParams {
    /**
     * Sent to SY as its own argument; the other four fields go into a SyWebRoleEntity.
     */
    private String adCodeId;
    private String roleId;
    private String roleName;
    private String serverId;
    private String serverName;

    public String getAdCodeId() {
        return adCodeId;
    }

    public void setAdCodeId(String adCodeId) {
        this.adCodeId = adCodeId;
    }

    public String getRoleId() {
        return roleId;
    }

    public void setRoleId(String roleId) {
        this.roleId = roleId;
    }

    public String getRoleName() {
        return roleName;
    }

    public void setRoleName(String roleName) {
        this.roleName = roleName;
    }

    public String getServerId() {
        return serverId;
    }

    public void setServerId(String serverId) {
        this.serverId = serverId;
    }

    public String getServerName() {
        return serverName;
    }

    public void setServerName(String serverName) {
        this.serverName = serverName;
    }
}
