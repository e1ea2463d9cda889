package com.torritor.sy.sdk.core.http.api;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.http.GET;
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
}
