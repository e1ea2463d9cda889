/*
 * Declares the whole call surface a game uses against the SDK. That covers application and user
 * setup, the VIP lookup, rewarded ads, role reporting and the Activity callbacks the host must
 * forward. It also inherits the box, APK update, error reporting, float ball, lifecycle and
 * Activity setup contracts, so one implementing object answers all of them. The four report
 * methods take the same SyWebRoleEntity at successive stages of entering a game.
 */
package com.torritor.sy.sdk.core.factory;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.res.Configuration;

import com.torritor.sy.sdk.core.fun.apk.update.ApkUpdateEvent;
import com.torritor.sy.sdk.core.fun.box.listener.BoxEvent;
import com.torritor.sy.sdk.core.fun.error.exce.SyErrorEvent;
import com.torritor.sy.sdk.core.fun.floatball.FloatBall;
import com.torritor.sy.sdk.core.listener.ActivityInit;
import com.torritor.sy.sdk.core.web.third.SyWebRoleEntity;

/**
 * SDK 的全部入口。调用先到基础实现，再到注册在方法所属接口下的模块。
 */
public interface SdkFactory extends ActivityInit, ActivityLifecycle, BoxEvent, ApkUpdateEvent, SyErrorEvent, FloatBall {

    void initApplication(Application application);

    /**
     * 发行层二次验证后的 SY 用户
     */
    void initUserInfo(String accessToken, String userId, String userName);

    /**
     * Answers asynchronously through OnVipResult rather than through a return value.
     */
    void isVIP(OnVipResult result);

    void showVIPCustomerWindow(Activity activity);

    /**
     * 激励广告，奖励带角色和区服上报到 AD_SERVER
     */
    void showStimulateAd(Activity activity, String adCodeId, SyWebRoleEntity role);

    void reportServerPage(SyWebRoleEntity role);

    void reportRoleCreatePage(SyWebRoleEntity role);

    void reportRoleCreateSuccess(SyWebRoleEntity role);

    void reportEnterGame(SyWebRoleEntity role);

    void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data);

    void onNewIntent(Activity activity, Intent intent);

    void onRequestPermissionsResult(Activity activity, int requestCode, String[] permissions, int[] grantResults);

    void onConfigurationChanged(Activity activity, Configuration newConfig);

    interface OnVipResult {
        void result(boolean isVip);
    }
}
