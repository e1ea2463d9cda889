/*
 * Retrofit declarations for product data reports. Every method is a form-encoded POST that returns
 * the raw ResponseBody, so callers parse the reply themselves. active and throwErr name each form
 * field, while the four page and role reports take a map whose entries become fields as given.
 * Retrofit rejects a null map, key or value in a @FieldMap with an exception.
 */
package com.torritor.sy.sdk.core.http.api;

import java.util.HashMap;
import java.util.Map;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.http.Field;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

/**
 * 产品日志上传接口
 */
public interface LogApi {

    @POST("/data/attribute")
    @FormUrlEncoded
    Call<ResponseBody> active(
            @Field("what") String what,
            @Field("appid") String appid,
            @Field("device_id") String device_id,
            @Field("bundleid") String bundleid,
            @Field("channelid") String channelid,
            @Field("uuid") String uuid,
            @Field("devicetype") String devicetype,
            @Field("inip") String inip,
            @Field("istablet") boolean istablet,
            @Field("network") String network,
            @Field("op") String op,
            @Field("osversion") String osversion,
            @Field("wifiname") String wifiname,
            @Field("androidid") String androidid,
            @Field("idfv") String idfv,
            @Field("mac") String mac,
            @Field("os") String os,
            @Field("oaid") String oaid,
            @Field("android_uuid") String androidUuid,
            @Field("imei") String imei,
            @Field("jh_channel") String jhChannel,
            @Field("android_id") String androidId,
            @Field("appkey") String appkey,
            @Field("extra_data") String extra_data
    );


    /**
     * 进入游戏
     */
    @POST("/data/enter-game")
    @FormUrlEncoded
    Call<ResponseBody> reportEnterGame(
            @FieldMap HashMap<String, String> params

    );


    /**
     * 服务器界面
     */
    @POST("/data/server-page")
    @FormUrlEncoded
    Call<ResponseBody> reportServerPage(
            @FieldMap Map<String, String> params);


    /**
     * 角色创建页面
     */
    @POST("/data/role-create-page")
    @FormUrlEncoded
    Call<ResponseBody> reportRoleCreatePage(
            @FieldMap Map<String, String> params
    );


    /**
     * 角色创建成功
     */
    @POST("/data/role-create-succeed")
    @FormUrlEncoded
    Call<ResponseBody> reportRoleCreateSuccess(
            @FieldMap Map<String, String> params
    );


    /**
     * Reports an error. The trace and msg text is percent-encoded by form encoding, so newlines
     * and symbols in a stack trace survive the trip.
     */
    @POST("/data/exception")
    @FormUrlEncoded
    Call<ResponseBody> throwErr(
            @Field("appkey") String appkey,
            @Field("game_version") String game_version,
            @Field("sdk_version") String sdk_version,
            @Field("device_type") String device_type,
            @Field("network") String network,
            @Field("op") String op,
            @Field("os") String os,
            @Field("osversion") String osversion,
            @Field("trace") String trace,
            @Field("msg") String msg
    );

}
