/*
 * Read-only holder for a box page request's app key, box URL and route path; nothing in this class
 * sets them.
 */
package com.torritor.sy.sdk.core.fun.box.entity;

/**
 * BT 盒子页面请求
 */
public class SyWebBoxEntity {
    private String appKey;
    private String boxUrl;
    private String routePath;

    public String getAppKey() {
        return appKey;
    }

    public String getBoxUrl() {
        return boxUrl;
    }

    public String getRoutePath() {
        return routePath;
    }
}
