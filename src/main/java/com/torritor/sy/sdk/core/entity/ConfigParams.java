/*
 * Values are fixed after construction, but the two maps are stored as passed, so later changes the
 * caller makes to them stay visible; null maps are accepted.
 */
package com.torritor.sy.sdk.core.entity;

import com.torritor.sy.sdk.core.http.ReqServer;

import java.util.Map;

/**
 * SDK 风味给出的配置：服务器地址与网页后缀
 */
public class ConfigParams {
    private final boolean debug;
    private final Map<ReqServer, String> hostMap;
    private final Map<WebUrlSuffix, String> webUrlSuffixMap;

    public ConfigParams(boolean debug, Map<ReqServer, String> hostMap, Map<WebUrlSuffix, String> webUrlSuffixMap) {
        this.debug = debug;
        this.hostMap = hostMap;
        this.webUrlSuffixMap = webUrlSuffixMap;
    }

    public boolean isDebug() {
        return debug;
    }

    public Map<ReqServer, String> getHostMap() {
        return hostMap;
    }

    public Map<WebUrlSuffix, String> getWebUrlSuffixMap() {
        return webUrlSuffixMap;
    }
}
