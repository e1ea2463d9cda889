/*
 * Application subclass that runs the parent's onCreate, then gives itself to the shared
 * FxSdkController for channel and platform setup.
 */
package com.lanneza.third.fx.zhenaiwan;

import com.torritor.fx.sdk.FWxSDK;
import com.torritor.fx.sdk.core.lib.application.FxChannelApplication;

/**
 * 应用入口：发行层把 initApplication 交给渠道和平台
 */
public class ZhenAiWanFxApplication extends FxChannelApplication {

    @Override
    public void onCreate() {
        super.onCreate();
        // Runs after super.onCreate(), so the parent's setup is done before the SDK sees the
        // Application.
        FWxSDK.getInstance().initApplication(this);
    }
}
