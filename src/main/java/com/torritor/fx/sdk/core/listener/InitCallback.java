/*
 * Told when initialisation finishes; FxSdkController hands it to the channel.
 */
package com.torritor.fx.sdk.core.listener;

public interface InitCallback {
    void initFinish();
}
