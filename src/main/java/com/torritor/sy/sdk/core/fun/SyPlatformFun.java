/*
 * Static helpers that carry out three SdkFactory calls over HTTP using the UtilFactory passed in.
 * They are a VIP lookup on SY_SERVER, a rewarded ad whose reward is reported to AD_SERVER, and
 * role stage reports to LOG_SERVER. Every request is enqueued asynchronously. Only the VIP lookup
 * answers its caller, on the UI thread; the other replies are just logged. The user id and app key
 * sent are read from the UtilFactory at the moment of each call, so a user set earlier through
 * setUserInfo is what gets reported.
 */
package com.torritor.sy.sdk.core.fun;

import android.app.Activity;
import android.text.TextUtils;
import android.util.Log;

import com.google.gson.JsonObject;
import com.torritor.stub.ad.RewardAd;
import com.torritor.sy.sdk.core.factory.SdkFactory;
import com.torritor.sy.sdk.core.factory.UtilFactory;
import com.torritor.sy.sdk.core.http.EntityCallback;
import com.torritor.sy.sdk.core.http.ReqServer;
import com.torritor.sy.sdk.core.http.SyResp;
import com.torritor.sy.sdk.core.http.api.LogApi;
import com.torritor.sy.sdk.core.web.login.SyUserInfo;
import com.torritor.sy.sdk.core.web.third.SyWebRoleEntity;

import java.util.HashMap;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

/**
 * 平台功能：VIP 状态、激励广告、角色上报
 */
public final class SyPlatformFun {
    public static final String TAG = "sy-platform";

    private SyPlatformFun() {
    }

    /**
     * 向 SY_SERVER 查询当前用户是否 VIP，在主线程回答，失败时为 false
     */
    public static void isVip(UtilFactory util, SdkFactory.OnVipResult result) {
        // Takes the current user once; its token and id go into the form.
        SyUserInfo user = util.getUserInfo();
        util.create(ReqServer.SY_SERVER, Api.class).vip(user.getAccessToken(), user.getUserId(), util.appKey())
                .enqueue(new EntityCallback<SyResp<JsonObject>>() {
                    @Override
                    public void onResponse(SyResp<JsonObject> resp) {
                        // Only ret 1 together with is_vip true counts as VIP; for example, ret 0
                        // answers false whatever is_vip says.
                        boolean vip = resp.getRet() == 1 && resp.getContent().get("is_vip").getAsBoolean();
                        // Handed to the UI thread, so the game's callback runs on the main thread.
                        util.uiThread(() -> result.result(vip));
                    }

                    @Override
                    public void onFailure(Call<SyResp<JsonObject>> call, Throwable t) {
                        // The base class handling runs first; then the caller gets false.
                        super.onFailure(call, t);
                        util.uiThread(() -> result.result(false));
                    }
                });
    }

    /**
     * 激励广告：没有广告位时不显示；获得奖励后带角色和区服上报到 AD_SERVER
     */
    public static void showStimulateAd(UtilFactory util, Activity activity, String adCodeId, SyWebRoleEntity role) {
        // A null or empty ad code returns without loading anything and without calling any
        // listener.
        if (TextUtils.isEmpty(adCodeId)) {
            Log.w(TAG, "showStimulateAd: 没有配置广告位 TT_PANGOLIN_AD_CODE");
            return;
        }
        RewardAd.load(activity, adCodeId, new RewardAd.Listener() {
            @Override
            public void onLoad(RewardAd ad) {
                // Shown on the same activity as soon as it loads.
                ad.show(activity);
            }

            @Override
            public void onError(String message) {
                Log.w(TAG, "showStimulateAd: " + message);
            }

            @Override
            public void onReward() {
                // The reward is reported with the app key, the user and the role's ids and names;
                // the reply is only logged.
                util.create(ReqServer.AD_SERVER, Api.class).adReward(util.appKey(), util.getUserId(), adCodeId,
                        role.getRoleId(), role.getRoleName(), role.getServerId(), role.getServerName()).enqueue(logCallback());
            }

            @Override
            public void onClose() {
            }
        });
    }

    /**
     * 角色上报到 LOG_SERVER
     *
     * @param what server-page、role-create-page、role-create-succeed、enter-game
     */
    public static void report(UtilFactory util, String what, SyWebRoleEntity role) {
        // Starts from the role's own fields; the two keys added next replace any entries with the
        // same name.
        HashMap<String, String> form = role.toMap();
        form.put("appkey", util.appKey());
        form.put("user_id", util.getUserId());
        // Drops null values, such as a missing user id, so only fields that are set are sent.
        form.values().removeIf(v -> v == null);
        LogApi log = util.log();
        Call<ResponseBody> call;
        // Each known stage maps to its own LogApi call; for example, enter-game goes to
        // reportEnterGame.
        switch (what) {
            case "server-page":
                call = log.reportServerPage(form);
                break;
            case "role-create-page":
                call = log.reportRoleCreatePage(form);
                break;
            case "role-create-succeed":
                call = log.reportRoleCreateSuccess(form);
                break;
            case "enter-game":
                call = log.reportEnterGame(form);
                break;
            default:
                // An unknown stage only logs a warning and sends nothing.
                Log.w(TAG, "report: 未知的上报 " + what);
                return;
        }
        call.enqueue(logCallback());
    }

    /**
     * Builds a new callback per request that logs the body text; failures go to EntityCallback's
     * own handling.
     */
    private static EntityCallback<ResponseBody> logCallback() {
        return new EntityCallback<ResponseBody>() {
            @Override
            public void onResponse(ResponseBody body) throws Exception {
                Log.d(TAG, "onResponse: " + body.string());
            }
        };
    }

    /**
     * The paths are relative to the server the client was created for: vip against SY_SERVER and
     * adReward against AD_SERVER.
     */
    interface Api {
        @POST("/user/vip")
        @FormUrlEncoded
        Call<SyResp<JsonObject>> vip(@Field("access_token") String accessToken, @Field("user_id") String userId,
                                     @Field("appkey") String appKey);

        @POST("/ad/reward")
        @FormUrlEncoded
        Call<ResponseBody> adReward(@Field("appkey") String appKey, @Field("user_id") String userId,
                                    @Field("ad_code") String adCode, @Field("role_id") String roleId,
                                    @Field("role_name") String roleName, @Field("server_id") String serverId,
                                    @Field("server_name") String serverName);
    }
}
