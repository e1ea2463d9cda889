/*
 * Activity moments a @SyLifecycle method can be bound to, used as Lifecycle's grouping keys.
 */
package com.torritor.sy.sdk.core.utils.lifecycle;

public enum SyLifeType {
    initActivity, onCreate, onStart, onResume, onPause, onStop, onDestroy
}
