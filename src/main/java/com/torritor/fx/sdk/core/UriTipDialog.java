/*
 * Shows an alert that lists server names with their hosts, one per line, and has a single OK
 * button. The public form shows just the publishing host.
 */
package com.torritor.fx.sdk.core;

import android.app.Activity;
import android.app.AlertDialog;

import java.util.Collections;
import java.util.Map;

/**
 * 列出正在使用的服务器地址
 */
public final class UriTipDialog {
    private UriTipDialog() {
    }

    public static void show(Activity activity) {
        show(activity, "发行地址", Collections.singletonMap("FX_SERVER", FxGlobalUtil.instance().getHost()));
    }

    static void show(Activity activity, String title, Map<String, String> hosts) {
        StringBuilder text = new StringBuilder();
        for (Map.Entry<String, String> host : hosts.entrySet()) {
            // For example, {FX_SERVER=h} becomes "FX_SERVER: h". trim drops the final newline, and
            // a null host prints as "null".
            text.append(host.getKey()).append(": ").append(host.getValue()).append('\n');
        }
        new AlertDialog.Builder(activity)
                .setTitle(title)
                .setMessage(text.toString().trim())
                .setPositiveButton("确定", null)
                .show();
    }
}
