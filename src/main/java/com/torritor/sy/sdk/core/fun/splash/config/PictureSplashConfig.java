/*
 * Shows a full-screen picture layout over the activity's content, then after 1500 ms on the main
 * thread removes it and runs finish.
 */
package com.torritor.sy.sdk.core.fun.splash.config;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

import com.torritor.sy.sdk.core.entity.SyInitConfig;
import com.torritor.sy.sdk.core.utils.sync.SyHandler;
import com.torritor.wx.fx.sdk.R;

/**
 * 图片闪屏：盖在页面上 1.5 秒
 */
public class PictureSplashConfig implements SplashConfig {
    private static final long SHOW_MILLIS = 1500;

    @Override
    public void showSplash(Activity activity, SyInitConfig config, Runnable finish) {
        View splash = activity.getLayoutInflater().inflate(R.layout.sy_fragment_splash_picture, null);
        // Added on top of the existing content, MATCH_PARENT in both directions, so it covers the
        // page instead of replacing it.
        activity.addContentView(splash, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        // The view is removed before finish runs, so the callback sees the page without the
        // splash.
        SyHandler.getUi().postDelayed(() -> {
            ((ViewGroup) splash.getParent()).removeView(splash);
            finish.run();
        }, SHOW_MILLIS);
    }
}
