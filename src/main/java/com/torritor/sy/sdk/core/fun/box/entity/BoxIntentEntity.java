/*
 * Serializable jump request whose setters return this so calls can be chained. isHttp only checks
 * the prefix, so an https address also counts. isBox only checks that a box config exists, not
 * that it is full, and both checks can be true at once.
 */
package com.torritor.sy.sdk.core.fun.box.entity;

import java.io.Serializable;

/**
 * 页面发来的跳转请求：网页地址，或带盒子配置的盒子地址
 */
public class BoxIntentEntity implements Serializable {
    private String url;
    private String appKey;
    private BoxConfig boxConfig;

    public String getUrl() {
        return url;
    }

    public BoxIntentEntity setUrl(String url) {
        this.url = url;
        return this;
    }

    public String getAppKey() {
        return appKey;
    }

    public BoxIntentEntity setAppKey(String appKey) {
        this.appKey = appKey;
        return this;
    }

    public BoxConfig getBoxConfig() {
        return boxConfig;
    }

    public BoxIntentEntity setBoxConfig(BoxConfig boxConfig) {
        this.boxConfig = boxConfig;
        return this;
    }

    public boolean isHttp() {
        return url != null && url.startsWith("http");
    }

    public boolean isBox() {
        return boxConfig != null;
    }
}
