/*
 * Immutable holder for a user's access token, id and name; the no-argument constructor leaves all
 * three null.
 */
package com.torritor.sy.sdk.core.web.login;

/**
 * 登录用户，未登录时各项为空
 */
public class SyUserInfo {
    private final String accessToken;
    private final String userId;
    private final String userName;

    public SyUserInfo() {
        this(null, null, null);
    }

    public SyUserInfo(String accessToken, String userId, String userName) {
        this.accessToken = accessToken;
        this.userId = userId;
        this.userName = userName;
    }

    public String getAccessToken() {
        return accessToken;
    }

    public String getUserId() {
        return userId;
    }

    public String getUserName() {
        return userName;
    }
}
