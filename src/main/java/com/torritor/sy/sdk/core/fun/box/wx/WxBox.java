/*
 * Bridges web page requests to an external game box app. The page calls skipWXBox2Sdk with an
 * event, which picks one of the fixed box URIs and builds a BoxIntentEntity holding the box
 * download config, the app key and a deep link with query parameters. That entity goes to
 * BoxModule, which checks whether the box is installed and jumps to it. While the box downloads,
 * progress reaches downloadProgress, which sends at most one text per whole percent to the page on
 * the UI thread, and completion is handed back to BoxModule. Factory gives the fixed package, name
 * and login URI for the box.
 */
package com.torritor.sy.sdk.core.fun.box.wx;

import android.net.Uri;
import android.text.TextUtils;
import android.util.Log;
import android.widget.Toast;

import com.torritor.lib.jsbridge.SyHandler;
import com.torritor.lib.jsbridge.SyWebView;
import com.torritor.lib.jsbridge.register.ToJson;
import com.torritor.lib.jsbridge.register.WebBridgeObserver;
import com.torritor.sy.sdk.core.SyGlobalUtils;
import com.torritor.sy.sdk.core.factory.UtilFactory;
import com.torritor.sy.sdk.core.fun.box.BoxModule;
import com.torritor.sy.sdk.core.fun.box.BtBoxWebApi;
import com.torritor.sy.sdk.core.fun.box.entity.BoxConfig;
import com.torritor.sy.sdk.core.fun.box.entity.BoxIntentEntity;
import com.torritor.sy.sdk.core.fun.box.listener.GameBoxFactory;
import com.torritor.sy.sdk.core.http.download.DownloadRunnable;
import com.torritor.sy.sdk.core.http.download.OnProgressListener;
import com.torritor.sy.sdk.core.web.WebFragment;

import java.io.File;

public class WxBox implements OnProgressListener , WebBridgeObserver {

    public static final Uri WX_BOX_LOGIN = Uri.parse("wxsy://com.torritor.wx.box/app/login");
    public static final Uri WX_BOX_GIFT = Uri.parse("wxsy://com.torritor.wx.box/app/moreGift?");
    public static final Uri WX_BOX_GAME_DETAIL = Uri.parse("wxsy://com.torritor.wx.box/app/gameDetail?");
    public static final Uri WX_BOX_MAIN = Uri.parse("wxsy://com.torritor.wx.box/app/main?");


    public static final String TAG = "sy-box-wx" ;


    public final static String WX_BOX_PACKAGE = "com.torritor.wx.box";
    public static final String BOX_NAME = "玩心手游";
    private final BoxModule boxModule;
    private final WebFragment webFragment;
    private final BtBoxWebApi btBoxWebApi;
    private final UtilFactory utilFactory;
    /**
     * Last whole percent sent to the page. It starts at -1 so the first callback, even at 0%, is
     * always sent.
     */
    private volatile int lastIntProgress = -1;

    public WxBox(BoxModule boxModule, WebFragment webFragment, SyWebView webView, UtilFactory utilFactory) {
        this.boxModule = boxModule;
        this.webFragment = webFragment;
        // The web API proxy is created once from the view and is used only to push progress text
        // to the page.
        this.btBoxWebApi = webView.create(BtBoxWebApi.class);
        this.utilFactory = utilFactory;
    }

    private void download(Uri urlHost, WxBoxWebApiReq entity, boolean isRoutePath) {
        String appKey = entity.getSyAppKey();
        // An empty or null key in the request falls back to the configured app key, so the deep
        // link always carries one.
        if (TextUtils.isEmpty(appKey)) {
            appKey = utilFactory.base().appKey();
        }
        BoxConfig config = new BoxConfig();
        config.setBoxName(BOX_NAME);
        config.setPackagePath(WX_BOX_PACKAGE);
        config.setBoxDownloadUrl(entity.getBoxUrl());
        BoxIntentEntity intentEntity = new BoxIntentEntity();
        intentEntity.setBoxConfig(config)
                .setAppKey(appKey)
                .setUrl(urlHost.toString())
        ;
        Uri.Builder builder = urlHost.buildUpon();
        // Only boxAnyPage passes true, so routePath is added only for that event, on top of the
        // main page URI and before appKey, appName and pkgName.
        if (isRoutePath) {
            builder.appendQueryParameter("routePath", entity.getRoutePath());
        }
        String url = builder.appendQueryParameter("appKey", appKey)
                .appendQueryParameter("appName", utilFactory
                        .base().appName())
                .appendQueryParameter("pkgName", webFragment.getActivity().getPackageName())
                .build().toString();
        intentEntity.setUrl(url);
        // This object is passed along as the listener for the box download.
        boxModule.boxCheckToInstallAndSkip(intentEntity, this);
    }

    @SyHandler("skipWXBox2Sdk")
    public void skipWXBox2Sdk(@ToJson WxBoxWebApiReq entity) {
        Log.d(TAG, "skipWXBox2Sdk: " + utilFactory.gson().toJson(entity));
        // 根据 event 进行操作
        switch (entity.getEvent()) {
            case "boxGameDetail":
                download(WX_BOX_GAME_DETAIL, entity, false);
                break;
            case "boxMoreGift":
                download(WX_BOX_GIFT, entity, false);
                break;
            case "boxMainPage":
                download(WX_BOX_MAIN, entity, false);
                break;
            case "boxAnyPage":
                download(WX_BOX_MAIN, entity, true);
                break;
            case "boxLoginFail": // 返回失败 直接关闭页面
                Toast.makeText(webFragment.getActivity(), "登录失败，请重新执行登录操作", Toast.LENGTH_SHORT).show();
                webFragment.finish();
                break;
        }
    }

    @Override
    public void downloadProgress(double progress) {
        // The cast truncates, so 42.9 becomes 42. Repeated calls within the same whole percent
        // return early.
        int intProgress = (int) progress;
        if (lastIntProgress == intProgress) {
            return;
        }
        lastIntProgress = intProgress;
        String result;
        // Traced: 0 gives 0%, 0.4 gives 1% (only if 0 was not already sent, since both truncate to
        // 0), 57.8 gives 57%, and 100 or more gives 100%.
        if (progress == 0) {
            result = "盒子下载中，当前进度0%";
        } else if (progress < 1) {
            result = "盒子下载中，当前进度1%";
        } else if (progress < 100) {
            result = "盒子下载中，当前进度" + intProgress + "%";
        } else {
            result = "盒子下载中，当前进度100%";
        }
        Log.d(TAG, "downloadProgress: " + result);
        // The web API is called from the UI handler rather than from the caller's thread.
        com.torritor.sy.sdk.core.utils.sync.SyHandler.getUi().post(() -> btBoxWebApi.btBoxDownloadProgress(result));
    }

    @Override
    public void downloadFinish(File apk, DownloadRunnable downloadRunnable) {
        // Completion is forwarded unchanged, so BoxModule handles the downloaded apk.
        boxModule.downloadFinish(apk, downloadRunnable);
    }

    /**
     * Describes this box to the generic box code: an install check by package name, the display
     * name and the one-key login URI.
     */
    public static class Factory implements GameBoxFactory {

        @Override
        public boolean isInstall() {
            return SyGlobalUtils.syUtil().checkApplicationIsInstall(getBoxPackage());
        }

        @Override
        public String getBoxPackage() {
            return WX_BOX_PACKAGE;
        }

        @Override
        public String getBoxName() {
            return BOX_NAME;
        }

        @Override
        public Uri getOneKeyLoginBoxUrl() {
            return WX_BOX_LOGIN;
        }
    }
}
