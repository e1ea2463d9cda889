package com.torritor.sy.sdk.core.http.api;

import com.torritor.sy.sdk.core.http.SyResp;
import com.torritor.sy.sdk.core.http.entity.SyBoxGetAuthCodeReq;
import com.torritor.sy.sdk.core.http.entity.SyBoxGetAuthCodeResp;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.POST;

/**
 * SY_SERVER 接口
 */
public interface SyApi {

    /**
     * 为当前用户获取登录盒子的授权码
     */
    @POST("/box/auth-code")
    Call<SyResp<SyBoxGetAuthCodeResp>> boxGetAuthCode(@Body SyBoxGetAuthCodeReq req);
}
