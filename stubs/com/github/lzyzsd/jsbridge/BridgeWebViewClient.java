// Stand-in for the JS bridge library (com.github.lzyzsd.jsbridge): takes the page's messages and puts the page side in.
package com.github.lzyzsd.jsbridge;

import android.webkit.WebView;
import android.webkit.WebViewClient;

public class BridgeWebViewClient extends WebViewClient {
    private static final String PAGE_SIDE = "(function(){if(window.WebViewJavascriptBridge)return;"
            + "var h={},c={},q=[],n=0,f;"
            + "function send(m){q.push(m);if(q.length==1)setTimeout(function(){if(!f){f=document.createElement('iframe');"
            + "f.style.display='none';document.documentElement.appendChild(f);}"
            + "f.src='" + BridgeWebView.RETURN_SCHEME + "'+encodeURIComponent(JSON.stringify(q));q=[];},0);}"
            + "window.WebViewJavascriptBridge={registerHandler:function(k,g){h[k]=g;},"
            + "callHandler:function(k,d,g){var m={handlerName:k,data:d};if(g){m.callbackId='js_'+(++n);c[m.callbackId]=g;}send(m);},"
            + "_handleMessageFromNative:function(m){if(m.responseId){var g=c[m.responseId];delete c[m.responseId];if(g)g(m.responseData);return;}"
            + "var k=h[m.handlerName];if(k)k(m.data,function(r){if(m.callbackId)send({responseId:m.callbackId,responseData:r});});}};"
            + "document.dispatchEvent(new Event('WebViewJavascriptBridgeReady'));})();";

    private final BridgeWebView webView;

    public BridgeWebViewClient(BridgeWebView webView) {
        this.webView = webView;
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        return webView.handleReturnUrl(url) || super.shouldOverrideUrlLoading(view, url);
    }

    @Override
    public void onPageFinished(WebView view, String url) {
        super.onPageFinished(view, url);
        // Puts the page side in from an inline script string, unlike the library, which loads its
        // bridge script from an assets file when the page finishes.
        webView.evaluateJavascript(PAGE_SIDE, null);
    }
}
