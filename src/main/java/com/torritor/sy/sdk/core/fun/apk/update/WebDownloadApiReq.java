/*
 * Page request carrying one download URL, which can be read but not set here.
 */
package com.torritor.sy.sdk.core.fun.apk.update;

/**
 * 页面请求下载的文件
 */
public class WebDownloadApiReq {
    private String url;

    public String getUrl() {
        return url;
    }
}
