/*
 * Mutable role and server record whose setters each return this, so calls can be chained. toMap
 * flattens it into string form fields for reporting.
 */
package com.torritor.sy.sdk.core.web.third;

import java.util.HashMap;

/**
 * 游戏角色信息：传给网页，也用于角色上报
 */
public class SyWebRoleEntity {
    private String roleId;
    private String roleName;
    private String serverId;
    private String serverName;
    /**
     * level and vipLevel have setters but no getters, so their values leave the object only
     * through toMap.
     */
    private int level;
    private int vipLevel;

    public String getRoleId() {
        return roleId;
    }

    public SyWebRoleEntity setRoleId(String roleId) {
        this.roleId = roleId;
        return this;
    }

    public String getRoleName() {
        return roleName;
    }

    public SyWebRoleEntity setRoleName(String roleName) {
        this.roleName = roleName;
        return this;
    }

    public String getServerId() {
        return serverId;
    }

    public SyWebRoleEntity setServerId(String serverId) {
        this.serverId = serverId;
        return this;
    }

    public String getServerName() {
        return serverName;
    }

    public SyWebRoleEntity setServerName(String serverName) {
        this.serverName = serverName;
        return this;
    }

    public SyWebRoleEntity setLevel(int level) {
        this.level = level;
        return this;
    }

    public SyWebRoleEntity setVipLevel(int vipLevel) {
        this.vipLevel = vipLevel;
        return this;
    }

    /**
     * 上报表单字段
     */
    public HashMap<String, String> toMap() {
        // Unset string fields go into the map as null values, while unset ints stay 0 and become
        // "0"; for example, setLevel(12) yields role_level "12".
        HashMap<String, String> map = new HashMap<>();
        map.put("role_id", roleId);
        map.put("role_name", roleName);
        map.put("server_id", serverId);
        map.put("server_name", serverName);
        map.put("role_level", String.valueOf(level));
        map.put("vip_level", String.valueOf(vipLevel));
        return map;
    }
}
