/*
 * Maps init and each lifecycle callback to a SyLifeType constant, then calls every Lifecycle in
 * the list with that constant and the activity, in list order.
 */
package com.torritor.sy.sdk.core.factory;

import android.app.Activity;
import android.os.Bundle;

import com.torritor.sy.sdk.core.entity.SyInitConfig;
import com.torritor.sy.sdk.core.listener.ActivityInit;
import com.torritor.sy.sdk.core.listener.InitCallback;
import com.torritor.sy.sdk.core.utils.lifecycle.Lifecycle;
import com.torritor.sy.sdk.core.utils.lifecycle.SyLifeType;

import java.util.List;

/**
 * 把生命周期与初始化交给已解析对象的 @SyLifecycle 方法
 */
public class AnnotationLifecycleImpl implements ActivityLifecycle, ActivityInit {
    private final List<Lifecycle> lifecycles;

    public AnnotationLifecycleImpl(List<Lifecycle> lifecycles) {
        // Keeps the caller's list itself, so later changes to that list affect which objects are
        // called.
        this.lifecycles = lifecycles;
    }

    private void invoke(SyLifeType type, Activity activity) {
        for (Lifecycle lifecycle : lifecycles) {
            // An exception from one Lifecycle propagates, and the later ones are skipped.
            lifecycle.invoke(type, activity);
        }
    }

    @Override
    public void init(Activity activity, SyInitConfig config, InitCallback callback) {
        // Only the activity is passed on; config and callback are not used here.
        invoke(SyLifeType.initActivity, activity);
    }

    @Override
    public void onCreate(Activity activity, Bundle savedInstanceState) {
        // The saved state Bundle is not forwarded.
        invoke(SyLifeType.onCreate, activity);
    }

    @Override
    public void onStart(Activity activity) {
        invoke(SyLifeType.onStart, activity);
    }

    @Override
    public void onResume(Activity activity) {
        invoke(SyLifeType.onResume, activity);
    }

    @Override
    public void onPause(Activity activity) {
        invoke(SyLifeType.onPause, activity);
    }

    @Override
    public void onStop(Activity activity) {
        invoke(SyLifeType.onStop, activity);
    }

    @Override
    public void onDestroy(Activity activity) {
        invoke(SyLifeType.onDestroy, activity);
    }
}
