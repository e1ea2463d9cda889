/*
 * Mutable order description that the game fills through setters and passes to FxSdkController.pay.
 * The fields are package-private so that PlatformPayParams.of, in the same package, can read them
 * directly. Only money, cpTradeNo, roleID, roleName, roleLevel, serverID and productID are copied
 * onward.
 */
package com.torritor.fx.sdk.core.entity;

/**
 * 游戏下单参数；money 单位为元，rate 为一元兑换的游戏币
 */
public class PayParams {
    String cpTradeNo;
    String serverID;
    String serverName;
    String roleID;
    String accessToken;
    String roleLevel;
    String roleVipLevel;
    String roleName;
    /**
     * Whole yuan only. PlatformPayParams multiplies by 100 in int arithmetic, so values above
     * 21474836 wrap around.
     */
    int money;
    /**
     * Not copied into PlatformPayParams.
     */
    int rate;
    String productDesc;
    String productID;
    String productName;
    /**
     * Kept as a string and not copied into PlatformPayParams.
     */
    String productNumber;
    /**
     * Not copied into PlatformPayParams, so the channel never sees it.
     */
    String notifyUrl;

    public void setCpTradeNo(String cpTradeNo) {
        this.cpTradeNo = cpTradeNo;
    }

    public void setServerID(String serverID) {
        this.serverID = serverID;
    }

    public void setServerName(String serverName) {
        this.serverName = serverName;
    }

    public void setRoleID(String roleID) {
        this.roleID = roleID;
    }

    public void setAccessToken(String accessToken) {
        this.accessToken = accessToken;
    }

    public void setRoleLevel(String roleLevel) {
        this.roleLevel = roleLevel;
    }

    public void setRoleVipLevel(String roleVipLevel) {
        this.roleVipLevel = roleVipLevel;
    }

    public void setRoleName(String roleName) {
        this.roleName = roleName;
    }

    public void setMoney(int money) {
        this.money = money;
    }

    public void setRate(int rate) {
        this.rate = rate;
    }

    public void setProductDesc(String productDesc) {
        this.productDesc = productDesc;
    }

    public void setProductID(String productID) {
        this.productID = productID;
    }

    public void setProductName(String productName) {
        this.productName = productName;
    }

    public void setProductNumber(String productNumber) {
        this.productNumber = productNumber;
    }

    public void setNotifyUrl(String notifyUrl) {
        this.notifyUrl = notifyUrl;
    }
}
