/*
 * Keeps OkHttp cookies in memory, grouped by the host of the URL that set them. Saving merges new
 * cookies over that host's stored list, and loading filters the list with Cookie.matches.
 */
package com.torritor.sy.sdk.core.http;

import android.support.annotation.NonNull;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import okhttp3.Cookie;
import okhttp3.CookieJar;
import okhttp3.HttpUrl;

public class SyCookieJar implements CookieJar {
    /**
     * Each host's list is replaced as a whole on save and never edited in place, so a reader
     * iterating an old list is not disturbed.
     */
    private final Map<String, List<Cookie>> cache = new ConcurrentHashMap<>();

    @NonNull
    @Override
    public List<Cookie> loadForRequest(@NonNull HttpUrl httpUrl) {
        //按主机保存，返回其中与该地址匹配的cookie，没有时为空列表
        List<Cookie> cookies = new ArrayList<>();
        for (Cookie cookie : stored(httpUrl)) {
            if (cookie.matches(httpUrl)) {
                cookies.add(cookie);
            }
        }
        return cookies;
    }

    @Override
    public void saveFromResponse(@NonNull HttpUrl httpUrl, @NonNull List<Cookie> list) {
        //同名的cookie以新设置的为准，其余保留
        List<Cookie> cookies = new ArrayList<>(list);
        for (Cookie old : stored(httpUrl)) {
            boolean replaced = false;
            for (Cookie cookie : list) {
                // Cookies are compared by name only, ignoring domain and path. Stored a=1 and b=2
                // plus new a=3 give a=3, then b=2.
                replaced |= cookie.name().equals(old.name());
            }
            if (!replaced) {
                cookies.add(old);
            }
        }
        cache.put(httpUrl.host(), cookies);
    }

    private List<Cookie> stored(HttpUrl httpUrl) {
        List<Cookie> cookies = cache.get(httpUrl.host());
        // An unknown host yields an immutable empty list, which is only iterated.
        return cookies == null ? Collections.emptyList() : cookies;
    }
}
