/*
 * A float ball contract: showing with only an activity calls the two-argument show with false, and
 * dismissing the popup is a separate call.
 */
package com.torritor.sy.sdk.core.fun.floatball;

import android.app.Activity;

import com.torritor.sy.sdk.core.factory.ModelFactory;
import com.torritor.sy.sdk.core.fun.SyEventCallback;

/**
 * 浮球
 */
public interface FloatBall extends ModelFactory, SyEventCallback {

    default void floatPopupShow(Activity activity) {
        floatPopupShow(activity,false);
    }

    void floatPopupDismiss();
}
