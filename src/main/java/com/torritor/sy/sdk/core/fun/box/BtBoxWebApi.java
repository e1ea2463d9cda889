/*
 * Pushes box download progress to the page, as text, through the btBoxDownloadProgress handler.
 */
package com.torritor.sy.sdk.core.fun.box;

import com.torritor.lib.jsbridge.proxy.SyCallHandler;

/**
 * 通知页面的盒子接口
 */
public interface BtBoxWebApi {
    @SyCallHandler("btBoxDownloadProgress")
    void btBoxDownloadProgress(String progress);
}
