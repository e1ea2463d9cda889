/*
 * Payment outcome passed to PayResultListener.finish together with a message.
 */
package com.torritor.fx.sdk.core.entity;

public enum FxPayResult {
    SUCCESS, CANCEL, FAILURE
}
