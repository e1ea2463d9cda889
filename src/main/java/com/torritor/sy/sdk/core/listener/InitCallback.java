/*
 * Callback run when activity initialisation finishes.
 */
package com.torritor.sy.sdk.core.listener;

public interface InitCallback {
    void initFinish();
}
