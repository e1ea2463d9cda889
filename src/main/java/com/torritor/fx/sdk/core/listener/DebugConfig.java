/*
 * Interface that FxGlobalUtil and YwSDKDebugConfig implement to list environments, return the
 * current one and switch by name.
 */
package com.torritor.fx.sdk.core.listener;

import java.util.List;

/**
 * 可切换的环境：全部环境、当前环境、按名称切换
 */
public interface DebugConfig {
    List<Config> getDebugConfigSet();

    Config getConfig();

    void setConfig(String configName);

    class Config {
        private final String config;
        private final String host;

        public Config(String config, String host) {
            this.config = config;
            this.host = host;
        }

        public String getConfig() {
            return config;
        }

        @Override
        public String toString() {
            // For example, Config("test", "h") prints "test (h)", and with a null host it prints
            // just "test".
            return host == null ? config : config + " (" + host + ")";
        }
    }
}
