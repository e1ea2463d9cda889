/*
 * Hands out one shared PlatformInterface. It is a ZhenAiWanPlugins created once, when the nested
 * enum first loads, so every getInstance call returns that same object.
 */
package com.torritor.fx.channel;

import com.torritor.fx.sdk.core.plugin.PlatformInterface;
import com.lanneza.third.fx.zhenaiwan.ZhenAiWanPlugins;

public final class FxChannelExpend {
    public static PlatformInterface getInstance() {
        return SingleEnum.Single.instance;
    }

    private enum SingleEnum {
        /**
         * 延展接口
         */
        Single(new ZhenAiWanPlugins());
        private final PlatformInterface instance;

        SingleEnum(ZhenAiWanPlugins instance) {
            this.instance = instance;
        }
    }
}
