/*
 * Shows a protocol page in a WebView, taking the title and the URL from the "title" and "url"
 * intent extras; the close button only finishes the activity.
 */
package com.torritor.sy.sdk.plugin.propocol.view;

import android.app.Activity;
import android.os.Bundle;
import android.webkit.WebView;
import android.widget.TextView;

import com.yw.lib.view.propocol.R;

/**
 * 协议网页
 */
public class ProtocolWebActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.iyw_lib_view_protocol_web);
        ((TextView) findViewById(R.id.tx_title)).setText(getIntent().getStringExtra("title"));
        findViewById(R.id.mi_btn_close).setOnClickListener(v -> finish());
        WebView webView = findViewById(R.id.yw_mi_web_view);
        // The client is set before loadUrl, so it already applies to the first load.
        webView.setWebViewClient(new ProtocolWebViewClient(this));
        webView.loadUrl(getIntent().getStringExtra("url"));
    }
}
