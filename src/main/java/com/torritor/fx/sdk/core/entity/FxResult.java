/*
 * Login outcome passed to LoginCallback.loginResult together with FxAuthInfo.
 */
package com.torritor.fx.sdk.core.entity;

public enum FxResult {
    SUCCESS, CANCEL, FAILURE
}
