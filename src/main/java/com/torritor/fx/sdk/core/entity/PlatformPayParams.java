/*
 * Read-only payment view. of() is the only method that fills it, copying selected PayParams fields
 * and converting yuan to cents.
 */
package com.torritor.fx.sdk.core.entity;

/**
 * 交给渠道的支付参数；totalFee 单位为分
 */
public class PlatformPayParams {
    /**
     * Only of() sets it, so an instance made with the bare default constructor has every field
     * null.
     */
    private Integer totalFee;
    private String cpTradeNo;
    private String appRoleId;
    private String appRoleName;
    private String appRoleLevel;
    private String serverId;
    private String productId;

    public static PlatformPayParams of(PayParams pay) {
        PlatformPayParams p = new PlatformPayParams();
        // For example, money 30 gives totalFee 3000. The int multiply happens before boxing, so
        // money above 21474836 wraps.
        p.totalFee = pay.money * 100;
        p.cpTradeNo = pay.cpTradeNo;
        p.appRoleId = pay.roleID;
        p.appRoleName = pay.roleName;
        p.appRoleLevel = pay.roleLevel;
        p.serverId = pay.serverID;
        p.productId = pay.productID;
        return p;
    }

    public Integer getTotalFee() {
        return totalFee;
    }

    public String getCpTradeNo() {
        return cpTradeNo;
    }

    public String getAppRoleId() {
        return appRoleId;
    }

    public String getAppRoleName() {
        return appRoleName;
    }

    public String getAppRoleLevel() {
        return appRoleLevel;
    }

    public String getServerId() {
        return serverId;
    }

    public String getProductId() {
        return productId;
    }
}
