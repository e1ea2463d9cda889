/*
 * Starts activities and routes their results. startActivityForResult stores the callback under a
 * new request code. The host activity must pass its onActivityResult arguments to
 * ActUtil.onActivityResult, which removes and runs the matching callback. A URI view that no app
 * can handle is logged instead of crashing.
 */
package com.torritor.sy.sdk.core.utils.activity;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.util.Log;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * 页面跳转，带结果回调的跳转按请求码保存回调
 */
public final class ActUtil {
    public static final String TAG = "sy-act-util";

    /**
     * Keyed by request code, and an entry is removed when its result is delivered.
     */
    private static final Map<Integer, OnActResult> results = new ConcurrentHashMap<>();
    private static final AtomicInteger nextRequestCode = new AtomicInteger(0x5A00);

    private ActUtil() {
    }

    public static void startUriActivity(Activity activity, Uri uri) {
        try {
            activity.startActivity(new Intent(Intent.ACTION_VIEW, uri));
        } catch (ActivityNotFoundException e) {
            Log.e(TAG, "startUriActivity: 没有可以打开的应用 " + uri, e);
        }
    }

    public static void startActivityForResult(Activity activity, Intent intent, OnActResult result) {
        // Codes climb from the start value and are masked to the low 16 bits, so they stay
        // non-negative and within 16 bits even after the counter overflows.
        int requestCode = nextRequestCode.getAndIncrement() & 0xFFFF;
        // Stored before launching so a result cannot arrive before its callback is registered.
        results.put(requestCode, result);
        activity.startActivityForResult(intent, requestCode);
    }

    public static void onActivityResult(int requestCode, int resultCode, Intent data) {
        // remove makes each callback run at most once, and unknown codes, such as the activity's
        // other requests, are ignored.
        OnActResult result = results.remove(requestCode);
        if (result != null) {
            result.result(resultCode, data);
        }
    }

    public interface OnActResult {
        void result(int resultCode, Intent data);
    }
}
