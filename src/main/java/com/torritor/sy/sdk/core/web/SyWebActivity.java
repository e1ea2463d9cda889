/*
 * Starts SDK web pages inside ContainerActivity. Both open and showVip go through start, which
 * stores the fragment class name under FRAGMENT and the suffix's enum name under
 * SyWebFragment.SUFFIX. SyWebFragment turns that name back into a WebUrlSuffix with valueOf.
 */
package com.torritor.sy.sdk.core.web;

import android.app.Activity;
import android.content.Intent;

import com.torritor.sy.sdk.core.base.ContainerActivity;
import com.torritor.sy.sdk.core.entity.WebUrlSuffix;

/**
 * SDK 网页界面
 */
public class SyWebActivity extends ContainerActivity {

    public static void open(Activity activity, WebUrlSuffix suffix) {
        start(activity, SyWebActivity.class, suffix);
    }

    /**
     * VIP 客服窗口
     */
    public static void showVip(Activity activity) {
        start(activity, SyVipActivity.class, WebUrlSuffix.VIP_WINDOW);
    }

    private static void start(Activity activity, Class<? extends ContainerActivity> page, WebUrlSuffix suffix) {
        activity.startActivity(new Intent(activity, page)
                .putExtra(FRAGMENT, SyWebFragment.class.getName())
                .putExtra(SyWebFragment.SUFFIX, suffix.name()));
    }
}
