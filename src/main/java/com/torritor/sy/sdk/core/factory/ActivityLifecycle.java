/*
 * Declares the six Activity lifecycle callbacks, and AnnotationLifecycleImpl forwards each one to
 * its Lifecycle list.
 */
package com.torritor.sy.sdk.core.factory;

import android.app.Activity;
import android.os.Bundle;

/**
 * Activity 生命周期
 */
public interface ActivityLifecycle extends ModelFactory {
    void onCreate(Activity activity, Bundle savedInstanceState);

    void onStart(Activity activity);

    void onResume(Activity activity);

    void onPause(Activity activity);

    void onStop(Activity activity);

    void onDestroy(Activity activity);
}
