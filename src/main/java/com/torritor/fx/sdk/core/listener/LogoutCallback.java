/*
 * Logout notice; FxSdkController registers loggedOut with both sides.
 */
package com.torritor.fx.sdk.core.listener;

public interface LogoutCallback {
    void logout();
}
