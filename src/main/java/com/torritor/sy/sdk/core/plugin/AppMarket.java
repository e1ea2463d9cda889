package com.torritor.sy.sdk.core.plugin;

/**
 * 应用市场插件；这里没有接入，isLive() 为 false
 */
public final class AppMarket {
    /**
     * Created when the class loads, so singleInstance and config never return null.
     */
    private static final AppMarket INSTANCE = new AppMarket();
    private static final Config CONFIG = new Config();

    private AppMarket() {
    }

    public static boolean isLive() {
        return false;
    }

    public static Config config() {
        return CONFIG;
    }

    public static AppMarket singleInstance() {
        return INSTANCE;
    }

    public boolean isInvisible() {
        return false;
    }

    public static final class Config {
        public boolean isSupportThirdPlatform() {
            return false;
        }
    }
}
