/*
 * Builds an ordered list of named server maps: the release addresses first, then the debug
 * environments sorted by name. One map is picked by the name saved in preferences. Each map is
 * keyed by ReqServer constant names and also holds a CONFIG_NAME entry. getConfig falls back to
 * the first map when nothing matches.
 */
package com.torritor.sy.sdk.core.fun.debug.config;

import android.webkit.CookieManager;

import com.torritor.sy.sdk.core.factory.UtilFactory;
import com.torritor.sy.sdk.core.http.ReqServer;
import com.torritor.sy.sdk.core.listener.DebugConfig;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

/**
 * SY 环境：线上（SDK 风味给出的地址，名为 defaultConfig）加上调试环境，所选环境保存在 SharedPreferences
 */
public class SyDebugConfigImpl implements DebugConfig {
    public static final String TAG = "sy-debug-config";
    private static final String SP_NAME = "sy-debug-config";
    private static final String SP_KEY = "config_name";
    private static final String CONFIG_NAME = "CONFIG_NAME";

    private final UtilFactory utilFactory;
    private final List<Map<String, String>> configList = new ArrayList<>();

    public SyDebugConfigImpl(UtilFactory utilFactory, Map<String, Map<String, String>> debugMap) {
        this(utilFactory, debugMap, "release");
    }

    public SyDebugConfigImpl(UtilFactory utilFactory, Map<String, Map<String, String>> debugMap, String defaultConfig) {
        this.utilFactory = utilFactory;
        Map<String, String> release = new HashMap<>();
        for (Map.Entry<ReqServer, String> e : utilFactory.releaseHostMap().entrySet()) {
            release.put(e.getKey().name(), e.getValue());
        }
        release.put(CONFIG_NAME, defaultConfig);
        configList.add(release);
        // TreeMap sorts by environment name; for example, keys test and dev end up with dev at
        // index 1 and test at index 2.
        for (Map.Entry<String, Map<String, String>> e : new TreeMap<>(debugMap).entrySet()) {
            Map<String, String> config = new HashMap<>(e.getValue());
            // An environment may carry its own CONFIG_NAME; only when it does not is its key used.
            config.putIfAbsent(CONFIG_NAME, e.getKey());
            configList.add(config);
        }
    }

    @Override
    public List<Map<String, String>> getConfigList() {
        return configList;
    }

    @Override
    public Map<String, String> getConfig() {
        String name = utilFactory.sp(SP_NAME).getString(SP_KEY, null);
        for (Map<String, String> config : configList) {
            // The first match wins, so a debug entry that shares the release entry's name is never
            // selected.
            if (config.get(CONFIG_NAME).equals(name)) {
                return config;
            }
        }
        return configList.get(0);
    }

    @Override
    public void setConfig(String configName) {
        // commit() writes synchronously, so a getConfig right after this sees the new name; all
        // WebView cookies are then cleared.
        utilFactory.sp(SP_NAME).edit().putString(SP_KEY, configName).commit();
        CookieManager.getInstance().removeAllCookies(null);
    }
}
