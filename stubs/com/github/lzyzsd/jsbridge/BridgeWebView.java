// Stand-in for the JS bridge library (com.github.lzyzsd.jsbridge): handlers by name, calls into the page, callbacks.
package com.github.lzyzsd.jsbridge;

import android.content.Context;
import android.util.AttributeSet;
import android.webkit.WebView;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

/**
 * Page to Java: {@code yy://return/} + URL-encoded JSON array of messages; Java to page, by evaluateJavascript,
 * which leaves the page's URL: {@code WebViewJavascriptBridge._handleMessageFromNative(<message>);}. A call
 * message has handlerName, data and an optional callbackId; an answer has responseId and responseData.
 */
public class BridgeWebView extends WebView {
    public static final String RETURN_SCHEME = "yy://return/";

    private final Map<String, BridgeHandler> handlers = new HashMap<>();
    private final Map<String, CallBackFunction> callbacks = new HashMap<>();
    private long nextId;

    public BridgeWebView(Context context) {
        super(context);
        setWebViewClient(new BridgeWebViewClient(this));
    }

    public BridgeWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setWebViewClient(new BridgeWebViewClient(this));
    }

    public void registerHandler(String name, BridgeHandler handler) {
        handlers.put(name, handler);
    }

    public void callHandler(String name, String data, CallBackFunction cb) {
        JsonObject m = new JsonObject();
        m.addProperty("handlerName", name);
        m.addProperty("data", data);
        if (cb != null) {
            String id = "java_" + (++nextId);
            callbacks.put(id, cb);
            m.addProperty("callbackId", id);
        }
        send(m);
    }

    private void send(JsonObject m) {
        evaluateJavascript("WebViewJavascriptBridge._handleMessageFromNative(" + m + ");", null);
    }

    /** Takes a {@link #RETURN_SCHEME} URL from the page; false for any other URL. */
    boolean handleReturnUrl(String url) {
        if (url == null || !url.startsWith(RETURN_SCHEME)) {
            return false;
        }
        String json = URLDecoder.decode(url.substring(RETURN_SCHEME.length()), StandardCharsets.UTF_8);
        for (JsonElement e : JsonParser.parseString(json).getAsJsonArray()) {
            JsonObject m = e.getAsJsonObject();
            String responseId = text(m, "responseId");
            if (responseId != null) {
                CallBackFunction cb = callbacks.remove(responseId);
                if (cb != null) cb.onCallBack(text(m, "responseData"));
                continue;
            }
            BridgeHandler handler = handlers.get(text(m, "handlerName"));
            if (handler == null) continue;
            String callbackId = text(m, "callbackId");
            handler.handler(text(m, "data"), callbackId == null ? data -> { } : data -> {
                JsonObject r = new JsonObject();
                r.addProperty("responseId", callbackId);
                r.addProperty("responseData", data);
                send(r);
            });
        }
        return true;
    }

    private static String text(JsonObject m, String key) {
        JsonElement e = m.get(key);
        if (e == null || e.isJsonNull()) return null;
        return e.isJsonPrimitive() ? e.getAsString() : e.toString();
    }
}
