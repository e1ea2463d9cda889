/*
 * Splash step contract that narrows SyEventCallback's showSplash: an implementation shows its
 * splash and then calls finish.
 */
package com.torritor.sy.sdk.core.fun.splash.config;

import android.app.Activity;

import com.torritor.sy.sdk.core.entity.SyInitConfig;
import com.torritor.sy.sdk.core.fun.SyEventCallback;

/**
 * 闪屏：显示完毕后执行 finish
 */
public interface SplashConfig extends SyEventCallback {
    @Override
    void showSplash(Activity activity, SyInitConfig config, Runnable finish);
}
