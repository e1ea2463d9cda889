/*
 * A WebViewClient for ProtocolWebActivity that keeps every navigated link inside the same WebView.
 */
package com.torritor.sy.sdk.plugin.propocol.view;

import android.util.Log;
import android.webkit.WebView;
import android.webkit.WebViewClient;

class ProtocolWebViewClient extends WebViewClient {
    final ProtocolWebActivity activity;

    ProtocolWebViewClient(ProtocolWebActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        Log.w("sy-ProtocolWebActivity", "wxProtocolPrivate1: \n" + url);
        view.loadUrl(url);
        return true;
    }
}
