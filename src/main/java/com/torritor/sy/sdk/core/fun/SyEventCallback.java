package com.torritor.sy.sdk.core.fun;

import android.app.Activity;

import com.torritor.sy.sdk.core.entity.SyInitConfig;

/**
 * SDK 内部事件。SyGlobalUtils.event() 把每个事件交给重写了它的已注册实现；没有实现时执行这里的默认行为。
 */
public interface SyEventCallback {

    /**
     * 闪屏，结束后执行 finish；没有闪屏时直接执行
     */
    default void showSplash(Activity activity, SyInitConfig config, Runnable finish) {
        finish.run();
    }

    /**
     * 登出
     *
     * @param relogin  登出后是否重新拉起登录
     * @param callback 是否通知游戏
     */
    default void logout(boolean relogin, boolean callback) {
    }

    /**
     * 网页通知有新的提醒文章
     */
    default void notifyRemindReadArticleId(String articleId) {
    }

    /**
     * 显示浮球
     *
     * @param auto 是否由 SDK 自动显示（而非游戏调用）
     */
    default void floatPopupShow(Activity activity, boolean auto) {
    }
}
