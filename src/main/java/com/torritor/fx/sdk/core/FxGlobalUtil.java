/*
 * Keeps the publishing environment settings: a fixed list of config maps, the chosen name in
 * private SharedPreferences, and the Application that FxSdkController.initApplication stores. The
 * host lookup and the debug config both read the chosen map, which falls back to the first entry
 * when no saved name matches. It also exposes the platform's own debug config and a dialog listing
 * the SY server hosts.
 */
package com.torritor.fx.sdk.core;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;

import com.torritor.fx.sdk.FWxSDK;
import com.torritor.fx.sdk.core.listener.DebugConfig;
import com.torritor.fx.sdk.core.utils.AppUtil;
import com.torritor.fx.sdk.wx.BuildConfigDefaults;
import com.torritor.sy.sdk.core.SyGlobalUtils;
import com.torritor.sy.sdk.core.http.ReqServer;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * 发行环境与地址；选中的环境存在 SharedPreferences
 */
public final class FxGlobalUtil {
    private static final FxGlobalUtil INSTANCE = new FxGlobalUtil();
    /**
     * Holds one entry from BuildConfigDefaults, so chosen() returns that entry whatever name is
     * saved.
     */
    private static final List<Map<String, String>> CONFIGS = Collections.singletonList(new BuildConfigDefaults());
    private static final String KEY_CONFIG = "config_name";
    /**
     * Package-private and set by FxSdkController.initApplication. It must be set before any
     * preference or host read, because sp() dereferences it.
     */
    Application application;

    private FxGlobalUtil() {
    }

    public static FxGlobalUtil instance() {
        return INSTANCE;
    }

    public DebugConfig getDebugConfig() {
        return new DebugConfig() {
            @Override
            public List<Config> getDebugConfigSet() {
                List<Config> list = new ArrayList<>();
                for (Map<String, String> config : CONFIGS) {
                    list.add(toConfig(config));
                }
                return list;
            }

            @Override
            public Config getConfig() {
                return toConfig(chosen());
            }

            @Override
            public void setConfig(String configName) {
                // commit writes synchronously. The new name takes effect on the next chosen()
                // call, and an unknown name falls back to the first config.
                sp().edit().putString(KEY_CONFIG, configName).commit();
            }
        };
    }

    public DebugConfig getPlatformDebugConfig() {
        // Reads the platform field of the shared controller. The AbstractPlatformInterface default
        // returns null, so the result can be null.
        return FWxSDK.getInstance().platform.getDebugConfig();
    }

    /**
     * 发行服务器：manifest 中的 FX_SERVER 优先，其次是选中的环境
     */
    public String getHost() {
        return AppUtil.getMetaData(application, "FX_SERVER", chosen().get("FX_SERVER"));
    }

    public void showPlatformTip(Activity activity) {
        Map<String, String> hosts = new LinkedHashMap<>();
        // One line per ReqServer constant in declaration order, which LinkedHashMap preserves.
        for (ReqServer server : ReqServer.values()) {
            hosts.put(server.name(), SyGlobalUtils.syUtil().host(server));
        }
        UriTipDialog.show(activity, "平台地址", hosts);
    }

    private static DebugConfig.Config toConfig(Map<String, String> config) {
        return new DebugConfig.Config(config.get("CONFIG_NAME"), config.get("FX_SERVER"));
    }

    private Map<String, String> chosen() {
        String name = sp().getString(KEY_CONFIG, null);
        for (Map<String, String> config : CONFIGS) {
            // Compares from the config side, so a null saved name (nothing stored yet) just fails
            // to match and falls through to the first config.
            if (config.get("CONFIG_NAME").equals(name)) {
                return config;
            }
        }
        return CONFIGS.get(0);
    }

    private SharedPreferences sp() {
        return application.getSharedPreferences("fx_debug_config", Context.MODE_PRIVATE);
    }
}
