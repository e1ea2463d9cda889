/*
 * Gets the payment outcome and a message after FxSdkController.pay.
 */
package com.torritor.fx.sdk.core.listener;

import com.torritor.fx.sdk.core.entity.FxPayResult;

public interface PayResultListener {
    void finish(FxPayResult result, String msg);
}
