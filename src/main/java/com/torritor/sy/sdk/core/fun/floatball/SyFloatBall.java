/*
 * Shows and hides one floating ball per activity. floatPopupShow builds an ActionFloatView on the
 * UI thread, gives it the air bubble from the current SDK config and wires its click to open the
 * FLOAT_BALL_FUN page. floatPopupDismiss tears the ball down, and a reminder only lights the red
 * dot when a ball exists.
 */
package com.torritor.sy.sdk.core.fun.floatball;

import android.app.Activity;

import com.torritor.sy.sdk.core.SyGlobalUtils;
import com.torritor.sy.sdk.core.entity.WebUrlSuffix;
import com.torritor.sy.sdk.core.factory.UtilFactory;
import com.torritor.sy.sdk.core.fun.floatball.view.ActionFloatView;
import com.torritor.sy.sdk.core.http.entity.SdkConfig;
import com.torritor.sy.sdk.core.web.SyWebActivity;

/**
 * 浮球模块：气泡来自 SDK 配置，点击浮球打开 FLOAT_BALL_FUN 页面，网页有新提醒时显示红点
 */
public class SyFloatBall implements FloatBall {
    private final UtilFactory util;
    private ActionFloatView floatView;

    public SyFloatBall(UtilFactory util) {
        this.util = util;
    }

    @Override
    public void floatPopupShow(Activity activity, boolean auto) {
        activity.runOnUiThread(() -> {
            // Returns early when the ball already belongs to this activity and is still attached
            // to a window, so repeated calls do not stack views.
            if (floatView != null && floatView.getContext() == activity && floatView.getParent() != null) {
                return;
            }
            // A ball left from another activity, or a detached one, is removed first; floatView is
            // the state all three methods share.
            floatPopupDismiss();
            floatView = new ActionFloatView(activity, v -> SyWebActivity.open(activity, WebUrlSuffix.FLOAT_BALL_FUN));
            SdkConfig config = SyGlobalUtils.instance().getSdkConfig();
            // A missing config passes a null bubble.
            floatView.show(config == null ? null : config.getAirBubble());
        });
    }

    @Override
    public void floatPopupDismiss() {
        if (floatView != null) {
            floatView.dismiss();
            floatView = null;
        }
    }

    @Override
    public void notifyRemindReadArticleId(String articleId) {
        // Posted to the UI thread because it touches the view.
        util.uiThread(() -> {
            if (floatView != null) {
                floatView.showRedPoint();
            }
        });
    }
}
