/*
 * Web view built on SyWebView that installs a jsbridge BridgeWebViewClient in both constructors
 * and passes each page finish to an optional listener.
 */
package com.torritor.sy.sdk.core.web;

import android.content.Context;
import android.util.AttributeSet;
import android.webkit.WebView;

import com.github.lzyzsd.jsbridge.BridgeWebViewClient;
import com.torritor.lib.jsbridge.SyWebView;

public class SDKWebView extends SyWebView {

    private OnPageLoadFinishListener pageLoadFinishListener;

    public SDKWebView(Context context) {
        super(context);
        init();
    }

    public SDKWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        // A BridgeWebViewClient subclass keeps the bridge's own page handling and only extends
        // onPageFinished.
        setWebViewClient(new BridgeWebViewClient(this) {
            @Override
            public void onPageFinished(WebView view, String url) {
                // super runs first, so the bridge finishes its work before the listener sees the
                // page as loaded.
                super.onPageFinished(view, url);
                if (pageLoadFinishListener != null) {
                    pageLoadFinishListener.onPageLoadFinish();
                }
            }
        });
    }

    public void setDebug(boolean debug) {
        // A static setting that applies to every WebView in the app process, not just this one.
        WebView.setWebContentsDebuggingEnabled(debug);
    }

    public void setPageLoadFinishListener(OnPageLoadFinishListener listener) {
        // Passing null clears the listener.
        this.pageLoadFinishListener = listener;
    }

    public interface OnPageLoadFinishListener {
        void onPageLoadFinish();
    }
}
