package com.torritor.sy.sdk.core.http;

import android.support.annotation.NonNull;

import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import okhttp3.Cookie;
import okhttp3.CookieJar;
import okhttp3.HttpUrl;

public class SyCookieJar implements CookieJar {
    private final Map<String, List<Cookie>> cache = new ConcurrentHashMap<>();

    @NonNull
    @Override
    public List<Cookie> loadForRequest(@NonNull HttpUrl httpUrl) {
        //内存中无该地址的cookie时返回空列表
        List<Cookie> cookies = cache.get(httpUrl.url().toString());
        if (cookies == null) {
            cookies = Collections.emptyList();
        }
        return cookies;
    }

    @Override
    public void saveFromResponse(@NonNull HttpUrl httpUrl, @NonNull List<Cookie> list) {
        cache.put(httpUrl.url().toString(), list);
    }
}
