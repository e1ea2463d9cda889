/*
 * Contract the APK update module fulfils; its one call hands the module a web fragment and that
 * fragment's SyWebView.
 */
package com.torritor.sy.sdk.core.fun.apk.update;

import com.torritor.lib.jsbridge.SyWebView;
import com.torritor.sy.sdk.core.factory.ModelFactory;
import com.torritor.sy.sdk.core.web.WebFragment;

/**
 * APK 更新模块
 */
public interface ApkUpdateEvent extends ModelFactory {
    void apkUpdateModuleRegisterWebView(WebFragment fragment, SyWebView webView);
}
