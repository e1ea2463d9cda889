/*
 * Builds Retrofit API proxies and caches one Retrofit per base URL and timeout pair. Every client
 * built here shares one cookie jar, so cookies carry across servers and timeouts. Each client runs
 * the debug logging interceptor before the secret interceptor.
 */
package com.torritor.sy.sdk.core.http;

import com.torritor.sy.sdk.core.utils.Utils;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * 每个服务器地址（和超时）一个 Retrofit，客户端带加密、失败日志和 cookie
 */
public class WebRequestFactory {
    private final Map<String, Retrofit> retrofitMap = new ConcurrentHashMap<>();
    private final SyCookieJar cookieJar = new SyCookieJar();

    public <T> T create(String baseUrl, Class<T> api, int timeoutSeconds) {
        // The cache key joins the URL and the timeout, so "base" with 10 becomes "base#10";
        // computeIfAbsent builds a client only when the key is missing.
        Retrofit retrofit = retrofitMap.computeIfAbsent(baseUrl + "#" + timeoutSeconds, k -> new Retrofit.Builder()
                .baseUrl(baseUrl)
                .client(new OkHttpClient.Builder()
                        .connectTimeout(timeoutSeconds, TimeUnit.SECONDS)
                        .readTimeout(timeoutSeconds, TimeUnit.SECONDS)
                        .cookieJar(cookieJar)
                        .addInterceptor(new DebugLogPrintInterceptor())
                        .addInterceptor(new SecretInterceptor())
                        .build())
                .addConverterFactory(GsonConverterFactory.create(Utils.gson))
                .build());
        // A new proxy is made on every call; only the Retrofit instance is cached.
        return retrofit.create(api);
    }
}
