/*
 * Role snapshot that the game fills before calling FxSdkController.reportedData, which hands the
 * same object to the channel and the platform. Only identity, level, guild and VIP level have
 * getters. Money, battle power, total recharge, server creation time and turn level can be set but
 * not read back through this class.
 */
package com.torritor.fx.sdk.core.entity;

import java.math.BigDecimal;
import java.util.Date;

/**
 * 上报的角色信息
 */
public class RoleMessage {
    private String roleId;
    private String roleName;
    private String serverId;
    private String serverName;
    /**
     * Defaults to 0 if never set, and the SY platform sends it as is.
     */
    private int level;
    private String guild;
    /**
     * BigDecimal keeps exact amounts; like totalRecharge, it has only a setter.
     */
    private BigDecimal money;
    private long battlePower;
    private BigDecimal totalRecharge;
    private int vipLevel;
    /**
     * The setter stores the caller's mutable Date by reference.
     */
    private Date serverCreatedTime;
    private int turnLevel;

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

    public int getLevel() {
        return level;
    }

    public void setLevel(int level) {
        this.level = level;
    }

    public String getGuild() {
        return guild;
    }

    public void setGuild(String guild) {
        this.guild = guild;
    }

    public void setMoney(BigDecimal money) {
        this.money = money;
    }

    public void setBattlePower(long battlePower) {
        this.battlePower = battlePower;
    }

    public void setTotalRecharge(BigDecimal totalRecharge) {
        this.totalRecharge = totalRecharge;
    }

    public int getVipLevel() {
        return vipLevel;
    }

    public void setVipLevel(int vipLevel) {
        this.vipLevel = vipLevel;
    }

    public void setServerCreatedTime(Date serverCreatedTime) {
        this.serverCreatedTime = serverCreatedTime;
    }

    public void setTurnLevel(int turnLevel) {
        this.turnLevel = turnLevel;
    }
}
