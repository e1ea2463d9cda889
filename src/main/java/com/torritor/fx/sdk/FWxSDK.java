/*
 * Holds the single FxSdkController, created when the class loads, that the whole app shares.
 */
package com.torritor.fx.sdk;

import com.torritor.fx.sdk.core.FxSdkController;

public final class FWxSDK {
    private static final FxSdkController INSTANCE = new FxSdkController();

    private FWxSDK() {
    }

    public static FxSdkController getInstance() {
        return INSTANCE;
    }
}
