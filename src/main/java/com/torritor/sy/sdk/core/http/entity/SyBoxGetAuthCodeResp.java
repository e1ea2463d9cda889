/*
 * Response content that holds the code read from the authorize_code JSON field.
 */
package com.torritor.sy.sdk.core.http.entity;

import com.google.gson.annotations.SerializedName;

public class SyBoxGetAuthCodeResp {
    @SerializedName("authorize_code")
    private String authorizeCode;

    public String getAuthorizeCode() {
        return authorizeCode;
    }

    @Override
    public String toString() {
        return "SyBoxGetAuthCodeResp{authorizeCode='" + authorizeCode + "'}";
    }
}
