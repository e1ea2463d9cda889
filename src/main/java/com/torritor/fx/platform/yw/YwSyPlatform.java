/*
 * Channel platform built on BaseSyPlatform. It supplies the WxSDK factory and wraps the SY layer's
 * global debug settings as this layer's DebugConfig when they exist.
 */
package com.torritor.fx.platform.yw;

import com.torritor.auto.service.channel.FxChannel;
import com.torritor.fx.platform.sy.base.BaseSyPlatform;
import com.torritor.fx.sdk.core.listener.DebugConfig;
import com.torritor.sy.sdk.WxSDK;
import com.torritor.sy.sdk.core.SyGlobalUtils;
import com.torritor.sy.sdk.core.factory.SdkFactory;

@FxChannel
public class YwSyPlatform extends BaseSyPlatform {

    @Override
    protected SdkFactory makeInstance() {
        return WxSDK.getInstance();
    }

    @Override
    public DebugConfig getDebugConfig() {
        com.torritor.sy.sdk.core.listener.DebugConfig config = SyGlobalUtils.instance().getDebugConfig();
        // When the SY layer has no debug config, the base class's config is returned instead.
        if (config != null) {
            return new YwSDKDebugConfig(config);
        }
        return super.getDebugConfig();
    }
}
