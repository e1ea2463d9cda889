/*
 * Retrofit declarations for general app calls whose base URL the caller chooses: a raw download,
 * the outer IP as text and the form-encoded SDK config request.
 */
package com.torritor.sy.sdk.core.http.api;

import com.torritor.sy.sdk.core.http.SyResp;
import com.torritor.sy.sdk.core.http.entity.SdkConfig;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Streaming;
import retrofit2.http.Url;

/**
 * 应用基础接口
 */
public interface AppApi {

    @Streaming
    @GET
    Call<ResponseBody> download(@Url String url);

    /**
     * 外网 IP，返回纯文本
     */
    @GET("/data/outer-ip")
    Call<ResponseBody> outerNetIp();

    /**
     * SDK 配置：盒子类型与气泡
     */
    @POST("/sdk/config")
    @FormUrlEncoded
    Call<SyResp<SdkConfig>> sdkConfig(@Field("appkey") String appkey);
}
