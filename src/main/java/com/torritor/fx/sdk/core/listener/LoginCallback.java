/*
 * Channel login result, registered through FxSdkController.setLoginCallback, with an
 * offline-support flag.
 */
package com.torritor.fx.sdk.core.listener;

import com.torritor.fx.sdk.core.entity.FxAuthInfo;
import com.torritor.fx.sdk.core.entity.FxResult;

public interface LoginCallback {
    void loginResult(FxResult result, FxAuthInfo authInfo, String msg, boolean offlineSupport);
}
