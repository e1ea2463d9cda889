/*
 * Gets whether the user is VIP, asked through FxSdkController.isVIP.
 */
package com.torritor.fx.sdk.core.listener;

public interface VipCallback {
    void result(boolean isVip);
}
