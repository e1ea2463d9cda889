/*
 * Defines what a platform implementation must provide to the FX layer: setup, account handling,
 * payment, reporting, exit, floating window, VIP, rewarded ads, debug configuration, and Activity
 * callbacks. Asynchronous outcomes come back through callback or listener objects that are passed
 * in or registered beforehand, not through return values. The Activity callbacks mirror the
 * Android Activity methods and add the Activity as the first argument.
 */
package com.torritor.fx.sdk.core.plugin;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;

import com.torritor.fx.sdk.core.entity.FxInitConfig;
import com.torritor.fx.sdk.core.entity.PlatformPayParams;
import com.torritor.fx.sdk.core.entity.Report;
import com.torritor.fx.sdk.core.entity.RequestParams;
import com.torritor.fx.sdk.core.entity.RoleMessage;
import com.torritor.fx.sdk.core.listener.DebugConfig;
import com.torritor.fx.sdk.core.listener.InitCallback;
import com.torritor.fx.sdk.core.listener.LoginCallback;
import com.torritor.fx.sdk.core.listener.LogoutCallback;
import com.torritor.fx.sdk.core.listener.PayResultListener;
import com.torritor.fx.sdk.core.listener.VipCallback;

/**
 * What the FX layer asks of a channel or a platform
 */
public interface PlatformInterface {
    /**
     * The only setup method that takes the Application instead of an Activity.
     */
    void initApplication(Application application);

    void init(Activity activity, FxInitConfig config, InitCallback callback);

    /**
     * Login and logout outcomes reach the game through the callbacks set by these two setters,
     * because login and logout themselves return nothing.
     */
    void setLoginCallback(LoginCallback callback);

    void setLogoutCallback(LogoutCallback callback);

    void login(Activity activity);

    void logout(boolean bSw);

    void switchingAccount(Activity activity);

    void initUserInfo(Activity activity, String accessToken, String userId, String userName);

    void pay(Activity activity, PlatformPayParams params, PayResultListener listener);

    void reportedData(Report report, RoleMessage roleMessage);

    void exitApp(Activity activity);

    void showFloat(Activity activity);

    void dismissFloat();

    void isVIP(VipCallback callback);

    void showVIPCustomerWindow(Activity activity);

    void showStimulateAd(Activity activity, RequestParams params);

    /**
     * The only method in this interface that returns a value instead of reporting through a
     * callback.
     */
    DebugConfig getDebugConfig();

    void onCreate(Activity activity, Bundle bundle);

    void onStart(Activity activity);

    void onResume(Activity activity);

    void onPause(Activity activity);

    void onStop(Activity activity);

    void onRestart(Activity activity);

    void onDestroy(Activity activity);

    void onNewIntent(Activity activity, Intent intent);

    void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data);

    void onRequestPermissionsResult(Activity activity, int requestCode, String[] permissions, int[] grantResults);

    void onConfigurationChanged(Activity activity, Configuration newConfig);

    void onSaveInstanceState(Activity activity, Bundle outState);

    void onBackPressed(Activity activity);
}
