/*
 * Builds the URL that the WebFragment loads. webUrl turns the SUFFIX argument back into a
 * WebUrlSuffix, asks the util for its base URL and appends token and appkey query parameters.
 * loadBefore registers two WxSDK modules on the web view before loading.
 */
package com.torritor.sy.sdk.core.web;

import android.net.Uri;

import com.torritor.sy.sdk.WxSDK;
import com.torritor.sy.sdk.core.SyGlobalUtils;
import com.torritor.sy.sdk.core.entity.WebUrlSuffix;
import com.torritor.sy.sdk.core.factory.UtilFactory;

/**
 * 加载参数 SUFFIX 指定的 SDK 网页，带上用户 token 与 appkey
 */
public class SyWebFragment extends WebFragment {
    public static final String SUFFIX = "sy_web_url_suffix";

    @Override
    protected String webUrl() {
        UtilFactory util = SyGlobalUtils.syUtil();
        String url = util.webUrl(WebUrlSuffix.valueOf(getArguments().getString(SUFFIX)));
        // A null base URL is returned as null, without any query parameters.
        if (url == null) {
            return null;
        }
        return Uri.parse(url).buildUpon()
                .appendQueryParameter("token", util.config().getUserInfo().getAccessToken())
                .appendQueryParameter("appkey", util.appKey())
                .build().toString();
    }

    @Override
    protected void loadBefore(SDKWebView webView, CallApi callApi) {
        WxSDK.getInstance().boxInitRegisterWebView(this, webView);
        WxSDK.getInstance().apkUpdateModuleRegisterWebView(this, webView);
    }
}
