// Stand-in for the ZAW channel SDK (com.zawsdk), which cannot be had here.
package com.zawsdk.common;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;

import com.zawsdk.model.LoginMessageinfo;
import com.zawsdk.model.PaymentInfo;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.List;

/**
 * Sign-in and billing done locally: init checks the id and key, login derives the user from the
 * game id and key, payment stays unpaid unless a test sets it paid.
 */
public final class ZAWSDK {
    private static final String TAG = "sy-zaw-stub";
    private static int initGameId;
    private static String initKey;
    private static boolean paid;
    private static PaymentInfo lastPayment;
    private static final List<String[]> extData = new ArrayList<>();
    private static final List<String> calls = new ArrayList<>();
    private static UserApiListenerInfo userListener;

    private ZAWSDK() {
    }

    public static void initInterface(Activity activity, int gameId, String key, InitListener listener) {
        if (gameId > 0 && !TextUtils.isEmpty(key)) {
            initGameId = gameId;
            initKey = key;
            listener.Success("初始化成功");
        } else {
            listener.fail("参数错误");
        }
    }

    public static void login(Activity activity, int gameId, String key, ApiListenerInfo listener) {
        if (gameId <= 0 || gameId != initGameId || !TextUtils.equals(key, initKey)) {
            listener.onSuccess(new LoginMessageinfo("fail", "未初始化", "", "", "", ""));
            return;
        }
        String time = String.valueOf(System.currentTimeMillis() / 1000);
        String uid = String.valueOf(Long.parseLong(md5(gameId + key).substring(0, 7), 16));
        String token = md5(uid + key + time);
        listener.onSuccess(new LoginMessageinfo("success", "登录成功", token, time, uid, md5(token + gameId)));
    }

    public static void payment(Activity activity, PaymentInfo info, ApiListenerInfo listener) {
        lastPayment = info;
        Log.i(TAG, "payment: " + info.getBillno() + " " + info.getAmount() + (paid ? " paid" : " unpaid"));
        listener.onSuccess(paid ? info : null);
    }

    public static void setExtData(Activity activity, String... data) {
        extData.add(data);
    }

    public static void exit(Activity activity, ExitListener listener) {
        new AlertDialog.Builder(activity)
                .setMessage("确定退出游戏吗？")
                .setPositiveButton("退出", (d, w) -> listener.ExitSuccess("exit"))
                .setNegativeButton("取消", (d, w) -> listener.fail("cancel"))
                .show();
    }

    public static void setUserListener(UserApiListenerInfo listener) {
        userListener = listener;
    }

    /** The stand-in's own logout: tells the user listener. */
    public static void logout() {
        if (userListener != null) {
            userListener.onLogout("logout");
        }
    }

    public static void onCreate(Activity activity) {
        calls.add("onCreate");
    }

    public static void onStart(Activity activity) {
        calls.add("onStart");
    }

    public static void onResume(Activity activity) {
        calls.add("onResume");
    }

    public static void onPause(Activity activity) {
        calls.add("onPause");
    }

    public static void onStop(Activity activity) {
        calls.add("onStop");
    }

    public static void onRestart(Activity activity) {
        calls.add("onRestart");
    }

    public static void onDestroy(Activity activity) {
        calls.add("onDestroy");
    }

    public static void onNewIntent(Intent intent) {
        calls.add("onNewIntent");
    }

    public static void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
        calls.add("onActivityResult");
    }

    /** Test hook: the next payments succeed (true) or stay unpaid (false). */
    public static void setPaidForTest(boolean isPaid) {
        paid = isPaid;
    }

    public static PaymentInfo getLastPayment() {
        return lastPayment;
    }

    /** Each setExtData call's 11 strings, in order. */
    public static List<String[]> getExtData() {
        return extData;
    }

    /** Names of the lifecycle and result calls, in order. */
    public static List<String> getCalls() {
        return calls;
    }

    private static String md5(String s) {
        try {
            StringBuilder sb = new StringBuilder();
            for (byte b : MessageDigest.getInstance("MD5").digest(s.getBytes(StandardCharsets.UTF_8))) {
                sb.append(String.format("%02x", b));
            }
            return sb.toString();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }
}
