/*
 * Request body for the box auth code call, built with chained setters; Gson writes the fields
 * under snake_case names such as access_token.
 */
package com.torritor.sy.sdk.core.http.entity;

import com.google.gson.annotations.SerializedName;

public class SyBoxGetAuthCodeReq {
    @SerializedName("access_token")
    private String accessToken;
    @SerializedName("user_id")
    private String userId;
    @SerializedName("appkey")
    private String appKey;

    public SyBoxGetAuthCodeReq setAccessToken(String accessToken) {
        this.accessToken = accessToken;
        return this;
    }

    public SyBoxGetAuthCodeReq setUserId(String userId) {
        this.userId = userId;
        return this;
    }

    public SyBoxGetAuthCodeReq setAppKey(String appKey) {
        this.appKey = appKey;
        return this;
    }
}
