/*
 * Carries the SDK behavior that needs no module: error and network setup, the init sequence of
 * config fetch then activation report, user info, VIP and rewarded-ad entry points, page reports
 * with fixed names, and forwarding of results and permissions. Work that belongs to a module goes
 * through the dispatched sdk field instead of this. init returns before its requests complete and
 * reports through InitCallback.
 */
package com.torritor.sy.sdk.core;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.res.Configuration;
import android.net.ConnectivityManager;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.util.Log;

import com.torritor.lib.jsbridge.SyWebView;
import com.torritor.sy.sdk.core.entity.SyInitConfig;
import com.torritor.sy.sdk.core.factory.SdkFactory;
import com.torritor.sy.sdk.core.factory.UtilFactory;
import com.torritor.sy.sdk.core.fun.SyPlatformFun;
import com.torritor.sy.sdk.core.fun.box.BoxType;
import com.torritor.sy.sdk.core.fun.box.listener.BoxOneKeyCheckResultListener;
import com.torritor.sy.sdk.core.fun.error.exce.SyErrorImpl;
import com.torritor.sy.sdk.core.http.NetworkChangeCallback;
import com.torritor.sy.sdk.core.http.ReqServer;
import com.torritor.sy.sdk.core.http.SyResp;
import com.torritor.sy.sdk.core.http.api.AppApi;
import com.torritor.sy.sdk.core.http.entity.SdkConfig;
import com.torritor.sy.sdk.core.listener.InitCallback;
import com.torritor.sy.sdk.core.utils.activity.ActUtil;
import com.torritor.sy.sdk.core.web.SyWebActivity;
import com.torritor.sy.sdk.core.web.WebFragment;
import com.torritor.sy.sdk.core.web.login.SyUserInfo;
import com.torritor.sy.sdk.core.web.third.SyWebRoleEntity;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * 基础实现：每个调用先到这里，模块方法在这里为空，由注册的模块完成
 */
class SySdkCore implements SdkFactory {
    public static final String TAG = "sy-core";

    private final UtilFactory utilFactory;
    private final SyErrorImpl syError;
    /**
     * 经过分发的 SDK，模块也能收到通过它的调用
     */
    private final SdkFactory sdk;

    SySdkCore(UtilFactory utilFactory, SyErrorImpl syError, SdkFactory sdk) {
        this.utilFactory = utilFactory;
        this.syError = syError;
        this.sdk = sdk;
    }

    @Override
    public void initApplication(Application application) {
        syError.syErrorInitApplication(application);
        // Needs API 24 and the ACCESS_NETWORK_STATE permission, and each call registers a new
        // callback.
        application.getSystemService(ConnectivityManager.class).registerDefaultNetworkCallback(new NetworkChangeCallback());
    }

    /**
     * 取 SDK 配置交给盒子模块，发送激活上报，无论请求成败都在主线程回调一次
     */
    @Override
    public void init(Activity activity, SyInitConfig config, InitCallback callback) {
        // Asks SY_SERVER for this appKey's configuration; enqueue returns at once, and the result
        // arrives in one of the two callbacks below.
        utilFactory.create(ReqServer.SY_SERVER, AppApi.class).sdkConfig(utilFactory.appKey()).enqueue(new Callback<SyResp<SdkConfig>>() {
            @Override
            public void onResponse(Call<SyResp<SdkConfig>> call, Response<SyResp<SdkConfig>> response) {
                SyResp<SdkConfig> body = response.body();
                // Success needs a body with ret equal to 1 and content present; otherwise the code
                // and body are logged and any earlier SdkConfig stays.
                if (body != null && body.getRet() == 1 && body.getContent() != null) {
                    // Stored globally before boxConfigInit, so modules that read getSdkConfig()
                    // during it already see the new value.
                    SyGlobalUtils.instance().setSdkConfig(body.getContent());
                    // Goes through sdk because this class's own boxConfigInit is empty, and the
                    // dispatched call reaches the box module.
                    sdk.boxConfigInit(body.getContent());
                } else {
                    Log.w(TAG, "sdkConfig: " + response.code() + " " + body);
                }
                // Activation follows both outcomes, so a failed config fetch never blocks init.
                active(callback);
            }

            @Override
            public void onFailure(Call<SyResp<SdkConfig>> call, Throwable t) {
                Log.e(TAG, "sdkConfig: ", t);
                active(callback);
            }
        });
    }

    private void active(InitCallback callback) {
        try {
            Application app = utilFactory.application();
            String androidId = Settings.Secure.getString(app.getContentResolver(), Settings.Secure.ANDROID_ID);
            // Masks out the size bits of screenLayout: LARGE (3) and XLARGE (4) count as tablet,
            // while NORMAL (2) and SMALL (1) do not.
            boolean tablet = (app.getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) >= Configuration.SCREENLAYOUT_SIZE_LARGE;
            String uuid = utilFactory.localUUID();
            String appKey = utilFactory.appKey();
            String channel = utilFactory.channelId();
            // The arguments are positional: uuid is passed three times, and androidId, appKey and
            // channel twice each, so any edit must keep log().active's parameter order.
            utilFactory.log().active("active", appKey, uuid, app.getPackageName(), channel, uuid, Build.MODEL,
                    utilFactory.getOuterIp(), tablet, utilFactory.netWorkType(), utilFactory.getOperator(),
                    Build.VERSION.RELEASE, "", androidId, "", "", "android", utilFactory.oaid(), uuid, "", channel,
                    androidId, appKey, "{}").enqueue(new Callback<ResponseBody>() {
                @Override
                public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                    // Init finishes on the UI thread even for HTTP error responses, which Retrofit
                    // delivers to onResponse.
                    utilFactory.uiThread(callback::initFinish);
                }

                @Override
                public void onFailure(Call<ResponseBody> call, Throwable t) {
                    Log.e(TAG, "active: ", t);
                    utilFactory.uiThread(callback::initFinish);
                }
            });
        } catch (Exception e) {
            Log.e(TAG, "active: ", e);
            utilFactory.uiThread(callback::initFinish);
        }
    }

    @Override
    public void initUserInfo(String accessToken, String userId, String userName) {
        // Wraps the three values in one SyUserInfo and hands it to the UtilFactory.
        utilFactory.setUserInfo(new SyUserInfo(accessToken, userId, userName));
    }

    @Override
    public void isVIP(OnVipResult result) {
        SyPlatformFun.isVip(utilFactory, result);
    }

    @Override
    public void showVIPCustomerWindow(Activity activity) {
        SyWebActivity.showVip(activity);
    }

    @Override
    public void showStimulateAd(Activity activity, String adCodeId, SyWebRoleEntity role) {
        SyPlatformFun.showStimulateAd(utilFactory, activity, adCodeId, role);
    }

    @Override
    public void reportServerPage(SyWebRoleEntity role) {
        // The four report methods differ only in the fixed event name sent with the role.
        SyPlatformFun.report(utilFactory, "server-page", role);
    }

    @Override
    public void reportRoleCreatePage(SyWebRoleEntity role) {
        SyPlatformFun.report(utilFactory, "role-create-page", role);
    }

    @Override
    public void reportRoleCreateSuccess(SyWebRoleEntity role) {
        SyPlatformFun.report(utilFactory, "role-create-succeed", role);
    }

    @Override
    public void reportEnterGame(SyWebRoleEntity role) {
        SyPlatformFun.report(utilFactory, "enter-game", role);
    }

    @Override
    public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
        // Forwards only the request code, result code and data; the activity is not passed.
        ActUtil.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onNewIntent(Activity activity, Intent intent) {
        // Only logged; nothing else in this base reacts to a new intent or a configuration change.
        Log.d(TAG, "onNewIntent: " + intent);
    }

    @Override
    public void onRequestPermissionsResult(Activity activity, int requestCode, String[] permissions, int[] grantResults) {
        // ContainerActivity forwards its results to the same method.
        utilFactory.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    @Override
    public void onConfigurationChanged(Activity activity, Configuration newConfig) {
        Log.d(TAG, "onConfigurationChanged: " + newConfig);
    }

    // ---------- 模块方法：由注册的模块完成 ----------

    @Override
    public void onCreate(Activity activity, Bundle savedInstanceState) {
    }

    @Override
    public void onStart(Activity activity) {
    }

    @Override
    public void onResume(Activity activity) {
    }

    @Override
    public void onPause(Activity activity) {
    }

    @Override
    public void onStop(Activity activity) {
    }

    @Override
    public void onDestroy(Activity activity) {
    }

    @Override
    public void boxConfigInit(SdkConfig content) {
    }

    @Override
    public BoxType getBoxType() {
        // The base answers null here, and boxGetAuthCode does the same.
        return null;
    }

    @Override
    public void boxInitRegisterWebView(WebFragment fragment, SyWebView webView) {
    }

    @Override
    public void boxCheckOneKeyLogin(Activity activity, BoxOneKeyCheckResultListener listener) {
    }

    @Override
    public void boxOnResume(Activity activity) {
    }

    @Override
    public String boxGetAuthCode() {
        return null;
    }

    @Override
    public void apkUpdateModuleRegisterWebView(WebFragment fragment, SyWebView webView) {
    }

    @Override
    public void throwErr(Throwable t) {
    }

    @Override
    public void floatPopupDismiss() {
    }
}
