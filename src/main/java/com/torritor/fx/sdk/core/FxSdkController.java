/*
 * Facade the game calls for the whole SDK. It holds one channel implementation and one platform
 * implementation and sends each call to one or both, always channel first where both are called.
 * Initialisation runs the other way: the platform's init must finish before the channel's init
 * starts, and only the channel reports completion to the game. Login state lives in a volatile
 * flag that initUserInfo sets; logout, or either side's logout callback, clears it.
 */
package com.torritor.fx.sdk.core;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.util.Log;

import com.torritor.fx.channel.FxChannelExpend;
import com.torritor.fx.platform.yw.YwSyPlatform;
import com.torritor.fx.sdk.core.entity.FxInitConfig;
import com.torritor.fx.sdk.core.entity.PayParams;
import com.torritor.fx.sdk.core.entity.PlatformPayParams;
import com.torritor.fx.sdk.core.entity.Report;
import com.torritor.fx.sdk.core.entity.RequestParams;
import com.torritor.fx.sdk.core.entity.RoleMessage;
import com.torritor.fx.sdk.core.listener.InitCallback;
import com.torritor.fx.sdk.core.listener.LoginCallback;
import com.torritor.fx.sdk.core.listener.PayResultListener;
import com.torritor.fx.sdk.core.listener.SdkInfoCallback;
import com.torritor.fx.sdk.core.listener.VipCallback;
import com.torritor.fx.sdk.core.plugin.PlatformInterface;
import com.torritor.sy.sdk.core.SDKInvocationHandler;
import com.torritor.sy.sdk.core.SyGlobalUtils;
import com.torritor.sy.sdk.core.factory.ActivityLifecycle;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * 发行 SDK 入口：账号、支付、退出交给渠道；浮球、VIP、广告交给平台；初始化、上报、生命周期两者都要
 */
public class FxSdkController implements ActivityLifecycle {
    private static final String TAG = "sy-fx-sdk";
    private final PlatformInterface channel = FxChannelExpend.getInstance();
    /**
     * Package-private so FxGlobalUtil can ask the platform for its debug config.
     */
    final PlatformInterface platform = new YwSyPlatform();
    /**
     * Built around this controller, which implements ActivityLifecycle; registerLifecycle passes
     * activities to it.
     */
    private final SDKInvocationHandler.LifecycleUtil lifecycleUtil = new SDKInvocationHandler.LifecycleUtil(this);
    /**
     * Volatile, so a write on one thread is seen by isLogin() on any other.
     */
    private volatile boolean isLogin;

    public FxSdkController() {
        // Both sides report logouts here, so a logout started inside the channel or SY also clears
        // isLogin.
        channel.setLogoutCallback(this::loggedOut);
        platform.setLogoutCallback(this::loggedOut);
    }

    private void loggedOut() {
        Log.i(TAG, "logout");
        isLogin = false;
    }

    public void initApplication(Application application) {
        // Stored before either side starts, so FxGlobalUtil can read preferences and the host from
        // then on.
        FxGlobalUtil.instance().application = application;
        channel.initApplication(application);
        platform.initApplication(application);
    }

    public void init(Activity activity, FxInitConfig config, InitCallback callback) {
        // The channel init starts only from the platform's completion, and the game's callback
        // goes to the channel. If the platform never calls back, as with the empty default init,
        // the channel never initialises and the game is never told.
        platform.init(activity, config, () -> channel.init(activity, config, callback));
    }

    public void getSDkInfo(SdkInfoCallback callback) {
        Map<String, String> info = new LinkedHashMap<>();
        // Keys keep insertion order: SY version, then the channel and platform class simple names.
        info.put("sy_version", SyGlobalUtils.syUtil().getSdkVersion());
        info.put("channel", channel.getClass().getSimpleName());
        info.put("platform", platform.getClass().getSimpleName());
        // Answers at once on the calling thread. ok is always true, and cdt is the current local
        // time in milliseconds.
        callback.result(true, info, System.currentTimeMillis());
    }

    public void setLoginCallback(LoginCallback callback) {
        channel.setLoginCallback(callback);
    }

    public void login(Activity activity) {
        channel.login(activity);
    }

    /**
     * Clears the flag right after asking the channel, without waiting for any confirmation; the
     * platform is not told.
     */
    public void logout(boolean bSw) {
        channel.logout(bSw);
        loggedOut();
    }

    /**
     * If the channel keeps the inherited switchingAccount, its logout callback, loggedOut here,
     * runs before login.
     */
    public void switchingAccount(Activity activity) {
        channel.switchingAccount(activity);
    }

    public boolean isLogin() {
        return isLogin;
    }

    public void initUserInfo(Activity activity, String accessToken, String userId, String userName) {
        channel.initUserInfo(activity, accessToken, userId, userName);
        platform.initUserInfo(activity, accessToken, userId, userName);
        // The flag is set only here, after both sides have the user; a LoginCallback result alone
        // does not set it.
        isLogin = true;
    }

    public void pay(Activity activity, PayParams payParams, PayResultListener listener) {
        // Converts yuan to cents for the channel; for example, money 6 becomes totalFee 600. Rate,
        // product name and notify URL are not passed on, and the platform never sees payments.
        channel.pay(activity, PlatformPayParams.of(payParams), listener);
    }

    /**
     * Both sides receive every Report value, and each decides which ones it acts on.
     */
    public void reportedData(Report report, RoleMessage roleMessage) {
        channel.reportedData(report, roleMessage);
        platform.reportedData(report, roleMessage);
    }

    public void exitApp(Activity activity) {
        channel.exitApp(activity);
    }

    public void showFloat(Activity activity) {
        platform.showFloat(activity);
    }

    public void dismissFloat() {
        platform.dismissFloat();
    }

    public void isVIP(VipCallback callback) {
        platform.isVIP(callback);
    }

    public void showVIPCustomerWindow(Activity activity) {
        platform.showVIPCustomerWindow(activity);
    }

    public void showStimulateAd(Activity activity, RequestParams params) {
        platform.showStimulateAd(activity, params);
    }

    public void registerLifecycle(FragmentActivity activity) {
        lifecycleUtil.register(activity);
    }

    /**
     * Each lifecycle event reaches the channel before the platform. onActivityResult and the
     * methods after it are forwarded the same way but are plain public methods, not
     * ActivityLifecycle overrides.
     */
    @Override
    public void onCreate(Activity activity, Bundle savedInstanceState) {
        channel.onCreate(activity, savedInstanceState);
        platform.onCreate(activity, savedInstanceState);
    }

    @Override
    public void onStart(Activity activity) {
        channel.onStart(activity);
        platform.onStart(activity);
    }

    @Override
    public void onResume(Activity activity) {
        channel.onResume(activity);
        platform.onResume(activity);
    }

    @Override
    public void onPause(Activity activity) {
        channel.onPause(activity);
        platform.onPause(activity);
    }

    @Override
    public void onStop(Activity activity) {
        channel.onStop(activity);
        platform.onStop(activity);
    }

    @Override
    public void onDestroy(Activity activity) {
        channel.onDestroy(activity);
        platform.onDestroy(activity);
    }

    public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
        channel.onActivityResult(activity, requestCode, resultCode, data);
        platform.onActivityResult(activity, requestCode, resultCode, data);
    }

    public void onNewIntent(Activity activity, Intent intent) {
        channel.onNewIntent(activity, intent);
        platform.onNewIntent(activity, intent);
    }

    public void onRequestPermissionsResult(Activity activity, int requestCode, String[] permissions, int[] grantResults) {
        channel.onRequestPermissionsResult(activity, requestCode, permissions, grantResults);
        platform.onRequestPermissionsResult(activity, requestCode, permissions, grantResults);
    }

    public void onConfigurationChanged(Activity activity, Configuration newConfig) {
        channel.onConfigurationChanged(activity, newConfig);
        platform.onConfigurationChanged(activity, newConfig);
    }
}
