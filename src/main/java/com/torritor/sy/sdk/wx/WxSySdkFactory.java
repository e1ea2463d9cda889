/*
 * SDK factory registered as "WxSDK" that builds its configuration from the generated BuildConfig
 * in this package. Server hosts and web URL suffixes are converted from string-keyed maps into
 * enum-keyed maps and passed into ConfigParams. Debug settings use the build's debug host map and
 * default config name, and the splash is a picture splash.
 */
package com.torritor.sy.sdk.wx;

import com.torritor.auto.service.sdk.SySDKInstance;
import com.torritor.sy.sdk.core.AbstractSySDKFactory;
import com.torritor.sy.sdk.core.entity.ConfigParams;
import com.torritor.sy.sdk.core.entity.WebUrlSuffix;
import com.torritor.sy.sdk.core.factory.UtilFactory;
import com.torritor.sy.sdk.core.fun.debug.config.SyDebugConfigImpl;
import com.torritor.sy.sdk.core.fun.splash.config.PictureSplashConfig;
import com.torritor.sy.sdk.core.fun.splash.config.SplashConfig;
import com.torritor.sy.sdk.core.http.ReqServer;
import com.torritor.sy.sdk.core.listener.DebugConfig;
import com.torritor.sy.sdk.core.utils.Utils;

import java.util.Map;

@SySDKInstance(value = "WxSDK")
public class WxSySdkFactory extends AbstractSySDKFactory {

    public static final String TAG = "sy-wx-config";

    @Override
    public ConfigParams configParams() {
        // The suffix map is the superclass map overlaid with this build's suffixes; the host map
        // is converted from HOST_CONFIG.
        final Map<WebUrlSuffix, String> suffixMap = makeWebUrlMap();
        final Map<ReqServer, String> reqServerStringMap = Utils.stringMapToEnumMap(BuildConfig.HOST_CONFIG, ReqServer.class);
        return new ConfigParams(false, reqServerStringMap, suffixMap);
    }

    @Override
    protected DebugConfig getDebugConfig(UtilFactory utilFactory) {
        // Passes DEBUG_HOST_CONFIG_MAP, which has no entries in this build, together with the
        // default config name "configRelease".
        return new SyDebugConfigImpl(utilFactory, BuildConfig.DEBUG_HOST_CONFIG_MAP, BuildConfig.DEFAULT_CONFIG);
    }

    @Override
    public SplashConfig getSplashConfig() {
        return new PictureSplashConfig();
    }

    @Override
    protected Map<WebUrlSuffix, String> makeWebUrlMap() {
        final Map<WebUrlSuffix, String> map = super.makeWebUrlMap();
        Map<WebUrlSuffix, String> enumMap = Utils.stringMapToEnumMap(BuildConfig.DEFAULT_URL_SUFFIX, WebUrlSuffix.class);
        // putAll lets this build's values replace base values for the same key, e.g. LOGIN becomes
        // "/h5sdk/client/v2/login".
        map.putAll(enumMap);
        return map;
    }
}
