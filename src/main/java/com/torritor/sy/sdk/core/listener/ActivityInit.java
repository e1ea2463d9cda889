/*
 * Contract for starting the SDK inside an activity; the implementation reports completion through
 * InitCallback.
 */
package com.torritor.sy.sdk.core.listener;

import android.app.Activity;

import com.torritor.sy.sdk.core.entity.SyInitConfig;
import com.torritor.sy.sdk.core.factory.ModelFactory;

/**
 * Activity 内的初始化：先经过闪屏、协议和权限，再分发
 */
public interface ActivityInit extends ModelFactory {
    void init(Activity activity, SyInitConfig config, InitCallback callback);
}
