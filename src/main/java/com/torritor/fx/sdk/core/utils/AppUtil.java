/*
 * Static helpers: reading manifest meta-data as text, JSON and MD5 through the SY utilities,
 * finding a local IPv4 address, and building Retrofit instances over one shared OkHttp client.
 * exitApp relies on SyGlobalUtils already holding a UtilFactory.
 */
package com.torritor.fx.sdk.core.utils;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Bundle;

import com.torritor.sy.sdk.core.SyGlobalUtils;
import com.torritor.sy.sdk.core.utils.Safe;
import com.torritor.sy.sdk.core.utils.Utils;

import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.util.Collections;

import okhttp3.OkHttpClient;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public final class AppUtil {
    /**
     * Every Retrofit built by makeRetrofit shares this client, so they all reuse one connection
     * pool and one dispatcher.
     */
    private static final OkHttpClient CLIENT = new OkHttpClient();

    private AppUtil() {
    }

    /**
     * 读取 application 的 meta-data；数字值以文本返回
     */
    public static String getMetaData(Context context, String key, String def) {
        try {
            Bundle data = context.getPackageManager()
                    .getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA).metaData;
            // An app with no meta-data has a null bundle, and that case and a missing key both
            // yield def.
            Object value = data == null ? null : data.get(key);
            return value == null ? def : String.valueOf(value);
        } catch (PackageManager.NameNotFoundException e) {
            return def;
        }
    }

    public static String toJson(Object o) {
        return Utils.toJson(o);
    }

    /**
     * 第一个非回环 IPv4 地址，没有时为 127.0.0.1
     */
    public static String getLocalIpAddress() {
        try {
            // Any exception ends the search and falls back to loopback, including a null interface
            // list from getNetworkInterfaces.
            for (NetworkInterface ni : Collections.list(NetworkInterface.getNetworkInterfaces())) {
                for (InetAddress address : Collections.list(ni.getInetAddresses())) {
                    if (!address.isLoopbackAddress() && address instanceof Inet4Address) {
                        return address.getHostAddress();
                    }
                }
            }
        } catch (Exception ignored) {
        }
        return "127.0.0.1";
    }

    public static String md5(String s) {
        return Safe.calculate(s, Safe.Type.MD5);
    }

    public static Retrofit makeRetrofit(String baseUrl) {
        // Retrofit rejects a base URL whose path does not end in a slash.
        return new Retrofit.Builder()
                .baseUrl(baseUrl)
                .client(CLIENT)
                .addConverterFactory(GsonConverterFactory.create(Utils.gson))
                .build();
    }

    /**
     * 结束页面并退出进程
     */
    public static void exitApp(Activity activity) {
        SyGlobalUtils.syUtil().exitApp(activity);
    }
}
