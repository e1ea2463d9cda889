/*
 * Wraps the SY SDK's own DebugConfig in the publishing-layer interface, turning each SY config map
 * into a Config from its CONFIG_NAME and SY_SERVER entries; switching by name is passed straight
 * through.
 */
package com.torritor.fx.platform.yw;

import com.torritor.fx.sdk.core.listener.DebugConfig;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * SY 环境配置作为发行层的 DebugConfig
 */
public class YwSDKDebugConfig implements DebugConfig {
    private final com.torritor.sy.sdk.core.listener.DebugConfig config;

    public YwSDKDebugConfig(com.torritor.sy.sdk.core.listener.DebugConfig config) {
        this.config = config;
    }

    @Override
    public List<Config> getDebugConfigSet() {
        List<Config> list = new ArrayList<>();
        // Keeps the SY list order.
        for (Map<String, String> map : config.getConfigList()) {
            list.add(toConfig(map));
        }
        return list;
    }

    @Override
    public Config getConfig() {
        return toConfig(config.getConfig());
    }

    @Override
    public void setConfig(String configName) {
        config.setConfig(configName);
    }

    private static Config toConfig(Map<String, String> map) {
        // A missing SY_SERVER entry leaves host null, so toString shows only the name.
        return new Config(map.get("CONFIG_NAME"), map.get("SY_SERVER"));
    }
}
