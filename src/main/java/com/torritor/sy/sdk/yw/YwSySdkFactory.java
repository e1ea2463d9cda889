/*
 * SDK factory that builds its configuration from the yw BuildConfig. Host URLs come from a
 * name-matching loop over ReqServer, and web URL suffixes come from the superclass map unchanged.
 * Meta-data names come from one shared YwMetaDataNameFactoryImpl, debug config uses only the debug
 * host map, and the splash is a picture splash.
 */
package com.torritor.sy.sdk.yw;

import com.torritor.sy.sdk.core.AbstractSySDKFactory;
import com.torritor.sy.sdk.core.config.meta.MetaDataNameFactory;
import com.torritor.sy.sdk.core.entity.ConfigParams;
import com.torritor.sy.sdk.core.entity.WebUrlSuffix;
import com.torritor.sy.sdk.core.factory.UtilFactory;
import com.torritor.sy.sdk.core.fun.debug.config.SyDebugConfigImpl;
import com.torritor.sy.sdk.core.fun.splash.config.PictureSplashConfig;
import com.torritor.sy.sdk.core.fun.splash.config.SplashConfig;
import com.torritor.sy.sdk.core.http.ReqServer;
import com.torritor.sy.sdk.core.listener.DebugConfig;

import java.util.HashMap;
import java.util.Map;

public class YwSySdkFactory extends AbstractSySDKFactory {


    public static final String TAG = "sy-yw-config";
    /**
     * One shared instance, returned by every metaDataName call.
     */
    public static final YwMetaDataNameFactoryImpl YW_META_DATA_NAME_FACTORY = new YwMetaDataNameFactoryImpl();

    @Override
    protected ConfigParams configParams() {
        // makeWebUrlMap is not overridden here, so suffixes are the superclass defaults.
        Map<WebUrlSuffix, String> suffixMap = makeWebUrlMap();
        HashMap<ReqServer, String> hostMap = makeReqServerMap(BuildConfig.HOST_CONFIG);
        return new ConfigParams(false, hostMap, suffixMap);
    }

    /**
     * Adds one entry per ReqServer constant, looked up by the constant's name. A constant with no
     * matching key is still added, with a null value. Keys such as CONFIG_NAME or sort are read
     * only if some constant has that name.
     */
    private HashMap<ReqServer, String> makeReqServerMap(Map<String, String> map) {
        final HashMap<ReqServer, String> optHostMap = new HashMap<>();
        for (ReqServer s : ReqServer.values()) {
            optHostMap.put(s, map.get(s.name()));
        }
        return optHostMap;
    }


    @Override
    public MetaDataNameFactory metaDataName() {
        return YW_META_DATA_NAME_FACTORY;
    }

    @Override
    protected DebugConfig getDebugConfig(UtilFactory utilFactory) {
        // Uses the two-argument constructor, so no default config name is passed, unlike a
        // constructor call that also names one.
        return new SyDebugConfigImpl(utilFactory, BuildConfig.DEBUG_HOST_CONFIG_MAP);
    }

    @Override
    protected SplashConfig getSplashConfig() {
        return new PictureSplashConfig();
    }
}
