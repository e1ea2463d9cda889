/*
 * Base class with a do-nothing body for every PlatformInterface method, so subclasses override
 * only what they support. Two methods do more: setLogoutCallback stores the callback, and
 * switchingAccount fires it and then calls login, so a subclass that only implements login still
 * gets account switching. getDebugConfig returns null, so callers must handle a missing debug
 * config. By default, calls that carry a callback, such as init, isVIP and pay, never invoke it,
 * so a caller waiting on that callback gets no answer.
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
 * Empty defaults; keeps the logout callback so that switchingAccount can log out and in again.
 */
public abstract class AbstractPlatformInterface implements PlatformInterface {
    /**
     * Null until setLogoutCallback is called. A subclass that overrides setLogoutCallback without
     * calling super leaves it null, and switchingAccount then skips the logout.
     */
    private LogoutCallback logoutCallback;

    @Override
    public void initApplication(Application application) {
    }

    /**
     * Never calls callback. In FxSdkController, a platform that keeps this default stops the
     * channel init from ever starting.
     */
    @Override
    public void init(Activity activity, FxInitConfig config, InitCallback callback) {
    }

    @Override
    public void setLoginCallback(LoginCallback callback) {
    }

    @Override
    public void setLogoutCallback(LogoutCallback callback) {
        this.logoutCallback = callback;
    }

    @Override
    public void login(Activity activity) {
    }

    @Override
    public void logout(boolean bSw) {
    }

    @Override
    public void switchingAccount(Activity activity) {
        // With no callback registered there is no logout notice, but login still runs.
        if (logoutCallback != null) {
            logoutCallback.logout();
        }
        // Calls the subclass's login, which stays empty unless overridden.
        login(activity);
    }

    @Override
    public void initUserInfo(Activity activity, String accessToken, String userId, String userName) {
    }

    @Override
    public void pay(Activity activity, PlatformPayParams params, PayResultListener listener) {
    }

    @Override
    public void reportedData(Report report, RoleMessage roleMessage) {
    }

    @Override
    public void exitApp(Activity activity) {
    }

    @Override
    public void showFloat(Activity activity) {
    }

    @Override
    public void dismissFloat() {
    }

    @Override
    public void isVIP(VipCallback callback) {
    }

    @Override
    public void showVIPCustomerWindow(Activity activity) {
    }

    @Override
    public void showStimulateAd(Activity activity, RequestParams params) {
    }

    /**
     * Null means no debug config; FxGlobalUtil.getPlatformDebugConfig returns it unchanged.
     */
    @Override
    public DebugConfig getDebugConfig() {
        return null;
    }

    @Override
    public void onCreate(Activity activity, Bundle bundle) {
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
    public void onRestart(Activity activity) {
    }

    @Override
    public void onDestroy(Activity activity) {
    }

    @Override
    public void onNewIntent(Activity activity, Intent intent) {
    }

    @Override
    public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
    }

    @Override
    public void onRequestPermissionsResult(Activity activity, int requestCode, String[] permissions, int[] grantResults) {
    }

    @Override
    public void onConfigurationChanged(Activity activity, Configuration newConfig) {
    }

    @Override
    public void onSaveInstanceState(Activity activity, Bundle outState) {
    }

    @Override
    public void onBackPressed(Activity activity) {
    }
}
