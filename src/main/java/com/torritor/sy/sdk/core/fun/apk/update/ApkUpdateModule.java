/*
 * Lets the SDK's web page fetch version data and download an app update through the JS bridge.
 * apkUpdateModuleRegisterWebView registers this object as a bridge observer and builds the JS-side
 * proxy. After that the page can request a download, whose progress and completion come back to
 * this object as its listener. Those callbacks forward the events to the page on the UI thread,
 * and the completion callback then opens the installer. Registration must happen first, because
 * the download handler reads the stored web view and fragment.
 */
package com.torritor.sy.sdk.core.fun.apk.update;

import android.Manifest;
import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;
import android.util.Log;
import android.widget.Toast;

import com.github.lzyzsd.jsbridge.CallBackFunction;
import com.torritor.lib.jsbridge.SyHandler;
import com.torritor.lib.jsbridge.SyWebView;
import com.torritor.lib.jsbridge.proxy.SyCallHandler;
import com.torritor.lib.jsbridge.register.DataBody;
import com.torritor.lib.jsbridge.register.ToJson;
import com.torritor.lib.jsbridge.register.WebBridgeObserver;
import com.torritor.sy.sdk.core.factory.UtilFactory;
import com.torritor.sy.sdk.core.http.ReqServer;
import com.torritor.sy.sdk.core.http.download.DownloadRunnable;
import com.torritor.sy.sdk.core.http.download.DownloadTool;
import com.torritor.sy.sdk.core.http.download.OnProgressListener;
import com.torritor.sy.sdk.core.web.WebFragment;

import java.io.File;
import java.math.BigDecimal;
import java.math.RoundingMode;

import static com.torritor.sy.sdk.core.SyGlobalUtils.syUtil;

public class ApkUpdateModule implements ApkUpdateEvent, WebBridgeObserver, OnProgressListener {
    private final UtilFactory utilFactory;
    private WebFragment webFragment;
    /**
     * Proxy for calling JS handlers. It stays null until registration, and both download callbacks
     * do nothing while it is null.
     */
    private ApkUpdateWebCallApi webCallApi;
    private SyWebView webView;
    public static final String TAG = "sy-apk-update";

    /**
     * Path relative to the app cache dir. Every update download writes the same file name,
     * update.apk, there.
     */
    public static final String DOWNLOAD_DIR_NAME = "/download/apk/";

    public ApkUpdateModule(UtilFactory utilFactory) {
        this.utilFactory = utilFactory;
    }

    @Override
    public void apkUpdateModuleRegisterWebView(WebFragment fragment, SyWebView webView) {
        webFragment = fragment;
        this.webView = webView;
        webView.register(this);
        webCallApi = webView.create(ApkUpdateWebCallApi.class);
    }

    @SyHandler("getApkUpdateMessage")
    public ApkUpdateMessage getApkUpdateMessage() {
        ApkUpdateMessage apkUpdateMessage = new ApkUpdateMessage();
        apkUpdateMessage.setSdkVersion(syUtil().getSdkVersion());
        apkUpdateMessage.setAppKey(syUtil().appKey());
        apkUpdateMessage.setChannelId(syUtil().channelId());
        apkUpdateMessage.setApkVersionName(syUtil().getAppVersionName());
        apkUpdateMessage.setApkVersionCode(String.valueOf(syUtil().getAppVersionCode()));
        return apkUpdateMessage;
    }

    @SyHandler("doDownloadFile")
    public void doDownloadFile(Context context, @ToJson WebDownloadApiReq req, @DataBody String data, CallBackFunction callBackFunction) {
        Log.d(TAG, "doDownloadFile: " + data);
        if (req == null) {
            Toast.makeText(context, "未获取到实体信息", Toast.LENGTH_SHORT).show();
            callBackFunction.onCallBack("false");
            return;
        }
        String url = req.getUrl();
        if (TextUtils.isEmpty(url)) {
            Toast.makeText(context, "未获取到URL", Toast.LENGTH_SHORT).show();
            callBackFunction.onCallBack("false");
            return;
        }
        // 只接受 SDK 自己的网页（WEB_SERVER 同源）发起的下载
        Uri page = Uri.parse(String.valueOf(webView.getUrl()));
        Uri web = Uri.parse(String.valueOf(utilFactory.host(ReqServer.WEB_SERVER)));
        // Only scheme and authority (host and port) are compared, so any path on the web server
        // passes, while a different host, or http against https, is refused.
        if (!TextUtils.equals(page.getScheme(), web.getScheme()) || !TextUtils.equals(page.getAuthority(), web.getAuthority())) {
            Log.w(TAG, "doDownloadFile: 非 SDK 网页的请求 " + webView.getUrl());
            callBackFunction.onCallBack("false");
            return;
        }

        // The permission callback runs after the user answers, so the bridge reply is sent only
        // then, from inside the callback.
        utilFactory.perm().reqPerm(webFragment.getActivity(), true, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, agree -> {
            if (agree) {
                // 正常下载
                DownloadTool tool = utilFactory.http().downloadFile(url, new File(context.getCacheDir(), DOWNLOAD_DIR_NAME + "update.apk"));
                // This module is the listener, so the page receives progress and completion for
                // this download.
                tool.setOnProgressListener(this).submit();
                callBackFunction.onCallBack("true");
            } else {
                Toast.makeText(context, "如需要更新，请给予文件写入权限。", Toast.LENGTH_SHORT).show();
                callBackFunction.onCallBack("false");
            }
        });
    }

    @Override
    public void downloadProgress(double progress) {
        Log.d(TAG, "downloadProgress: " + progress);
        if (webCallApi != null) {
            // Rounds to two decimals, half up: 45.678 becomes "45.68" and 12.5 becomes "12.50".
            String rate = BigDecimal.valueOf(progress).setScale(2, RoundingMode.HALF_UP).toString();
            // WebView calls must be made on the UI thread, so the JS call is posted there.
            syUtil().uiThread(() -> webCallApi.notifyDownloadProgress(rate));
        }
    }

    @Override
    public void downloadFinish(File targetFile, DownloadRunnable downloadRunnable) {
        if (webCallApi != null) {
            //通知JS
            syUtil().uiThread(() -> {
                webCallApi.notifyDownloadSuccess();
                utilFactory.system().installApk(webFragment.getActivity(), targetFile);
            });
        }
    }

    public interface ApkUpdateWebCallApi {
        @SyCallHandler("notifyDownloadProgress")
        void notifyDownloadProgress(String rate);

        @SyCallHandler("notifyDownloadSuccess")
        void notifyDownloadSuccess();
    }
}
