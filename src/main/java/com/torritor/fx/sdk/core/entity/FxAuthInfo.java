/*
 * Login result handed to LoginCallback. The three identity values are fixed at construction; the
 * game, channel and extra fields are filled in later through setters.
 */
package com.torritor.fx.sdk.core.entity;

/**
 * 渠道登录结果，交给游戏去发行服务端二次验证
 */
public class FxAuthInfo {
    /**
     * Passed on for server-side checking. userId and userName are stored but have no getters in
     * this class.
     */
    private final String authorizeCode;
    private final String userId;
    private final String userName;
    private String gameId;
    private String gameSecret;
    private String channel;
    private String extInfo;
    /**
     * Write-only here: it has a setter but no getter.
     */
    private String appKey;

    public FxAuthInfo(String authorizeCode, String userId, String userName) {
        this.authorizeCode = authorizeCode;
        this.userId = userId;
        this.userName = userName;
    }

    public String getAuthorizeCode() {
        return authorizeCode;
    }

    public String getGameId() {
        return gameId;
    }

    public void setGameId(String gameId) {
        this.gameId = gameId;
    }

    public String getGameSecret() {
        return gameSecret;
    }

    public void setGameSecret(String gameSecret) {
        this.gameSecret = gameSecret;
    }

    public String getChannel() {
        return channel;
    }

    public void setChannel(String channel) {
        this.channel = channel;
    }

    public String getExtInfo() {
        return extInfo;
    }

    public void setExtInfo(String extInfo) {
        this.extInfo = extInfo;
    }

    public void setAppKey(String appKey) {
        this.appKey = appKey;
    }
}
