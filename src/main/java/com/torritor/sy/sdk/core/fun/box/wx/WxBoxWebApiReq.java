/*
 * Read-only holder for the page's event, SY app key, box URL and route path; like the other page
 * requests, it has getters only.
 */
package com.torritor.sy.sdk.core.fun.box.wx;

/**
 * 玩心盒子页面请求，event 决定跳转的页面
 */
public class WxBoxWebApiReq {
    private String event;
    private String syAppKey;
    private String boxUrl;
    private String routePath;

    public String getEvent() {
        return event;
    }

    public String getSyAppKey() {
        return syAppKey;
    }

    public String getBoxUrl() {
        return boxUrl;
    }

    public String getRoutePath() {
        return routePath;
    }
}
