/*
 * Connects a web page to an external box app: each SyHandler method takes a JSON entity sent from
 * the SyWebView and passes it to download with one of the fixed wxbt Uris. download builds a deep
 * link with app key, app name and host package name, wraps it in a BoxIntentEntity with a
 * BoxConfig, and hands it to BoxModule with this object as the progress listener. Progress
 * callbacks are reduced to one message per whole percent and posted to the page through
 * BtBoxWebApi. The nested Factory describes the same box to generic box code.
 */
package com.torritor.sy.sdk.core.fun.box.bt;

import android.net.Uri;
import android.text.TextUtils;
import android.util.Log;
import android.widget.Toast;

import com.torritor.lib.jsbridge.SyHandler;
import com.torritor.lib.jsbridge.SyWebView;
import com.torritor.lib.jsbridge.register.DataBody;
import com.torritor.lib.jsbridge.register.ToJson;
import com.torritor.lib.jsbridge.register.WebBridgeObserver;
import com.torritor.sy.sdk.core.SyGlobalUtils;
import com.torritor.sy.sdk.core.factory.UtilFactory;
import com.torritor.sy.sdk.core.fun.box.BoxModule;
import com.torritor.sy.sdk.core.fun.box.BtBoxWebApi;
import com.torritor.sy.sdk.core.fun.box.entity.BoxConfig;
import com.torritor.sy.sdk.core.fun.box.entity.BoxIntentEntity;
import com.torritor.sy.sdk.core.fun.box.entity.SyWebBoxEntity;
import com.torritor.sy.sdk.core.fun.box.listener.GameBoxFactory;
import com.torritor.sy.sdk.core.http.download.DownloadRunnable;
import com.torritor.sy.sdk.core.http.download.OnProgressListener;
import com.torritor.sy.sdk.core.web.WebFragment;

import java.io.File;

/**
 * 变态猫游戏
 * <p>
 * 用于对接变态猫游戏app
 *
 * @see com.torritor.lib.jsbridge.SyWebView
 * @see com.torritor.sy.sdk.core.fun.box.BtBoxWebApi
 * @see BoxModule
 */
public class BtBox implements OnProgressListener, WebBridgeObserver {

    public static final String TAG = "sy-box-bt";

    /**
     * 变态猫游戏的名称
     */
    public static final String BOX_NAME = "变态猫游戏";
    public static final String BT_BOX_PACKAGE = "com.torritor.bt.box";
    public static final Uri BT_BOX_LOGIN = Uri.parse("wxbt://" + BT_BOX_PACKAGE + "/app/login");
    public static final Uri BT_BOX_GIFT = Uri.parse("wxbt://" + BT_BOX_PACKAGE + "/app/moreGift");
    public static final Uri BT_BOX_GAME_DETAIL = Uri.parse("wxbt://" + BT_BOX_PACKAGE + "/app/gameDetail?");
    public static final Uri BT_BOX_MAIN = Uri.parse("wxbt://" + BT_BOX_PACKAGE + "/app/main?");

    /**
     * Starts at -1 so the first callback, even at 0, is never dropped as a repeat; volatile so a
     * value written on one thread is seen by the next callback on another.
     */
    private volatile int lastIntProgress = -1;

    private final BoxModule boxModule;
    private final WebFragment webFragment;
    private final BtBoxWebApi btBoxWebApi;
    private final UtilFactory utilFactory;

    public BtBox(BoxModule boxModule, WebFragment webFragment, SyWebView syWebView, UtilFactory utilFactory) {
        this.boxModule = boxModule;
        this.webFragment = webFragment;
        // The returned BtBoxWebApi is how progress text reaches the page in downloadProgress.
        this.btBoxWebApi = syWebView.create(BtBoxWebApi.class);
        this.utilFactory = utilFactory;
    }

    private void download(Uri uri, SyWebBoxEntity info, boolean newRoute) {
        // A null or empty app key from the page falls back to the SDK's own key, so the key below
        // is used both in the entity and in the query string.
        String appKey = info.getAppKey();
        if (TextUtils.isEmpty(appKey)) {
            appKey = utilFactory.base().appKey();
        }
        BoxConfig config = new BoxConfig();
        config.setBoxName(BOX_NAME);
        config.setPackagePath(BT_BOX_PACKAGE);
        config.setBoxDownloadUrl(info.getBoxUrl());
        BoxIntentEntity entity = new BoxIntentEntity();
        entity.setBoxConfig(config)
                .setAppKey(appKey)
                .setUrl(uri.toString());
        Uri.Builder builder = uri.buildUpon();
        // Only the any-page route adds routePath, and it comes before the shared parameters, e.g.
        // main Uri then routePath, appKey, appName, pkgName.
        if (newRoute) {
            builder.appendQueryParameter("routePath", info.getRoutePath());
        }
        Uri routeUri = builder
                .appendQueryParameter("appKey", appKey)
                .appendQueryParameter("appName", utilFactory.base().appName())
                .appendQueryParameter("pkgName", webFragment.getActivity().getPackageName())
                .build();
        // Replaces the bare Uri set on the entity above with the one that carries the query
        // parameters.
        entity.setUrl(routeUri.toString());
        // Passing this makes downloadProgress and downloadFinish below receive the download's
        // events.
        boxModule.boxCheckToInstallAndSkip(entity, this);
    }

    /**
     * 跳转到游戏详情
     */
    @SyHandler("gameDetail2sdk")
    public void gameDetail(@ToJson SyWebBoxEntity info) {
        Log.d(TAG, "gameDetail: ");
        download(BT_BOX_GAME_DETAIL, info, false);
    }

    /**
     * 跳转到盒子福利页面
     */
    @SyHandler("moreGift2sdk")
    public void toBoxGiftPage(@ToJson SyWebBoxEntity info) {
        Log.d(TAG, "toBoxGiftPage: ");
        download(BT_BOX_GIFT, info, false);
    }

    /**
     * 跳转到盒子首页
     */
    @SyHandler("boxMainPage2sdk")
    public void toBoxMainPage(@ToJson SyWebBoxEntity info) {
        Log.d(TAG, "toBoxMainPage: ");
        download(BT_BOX_MAIN, info, false);
    }

    /**
     * 跳转到盒子任意页面
     */
    @SyHandler("boxSkipAnyPage2Sdk")
    public void boxOneKeySkipRoute(@ToJson SyWebBoxEntity info) {
        Log.d(TAG, "boxOneKeySkipRoute: ");
        // Same main-page Uri as toBoxMainPage; the true flag adds the page's routePath so the box
        // opens the requested page.
        download(BT_BOX_MAIN, info, true);
    }

    /**
     * 盒子登录失败
     */
    @SyHandler("boxLoginFail2Sdk")
    public void boxOneKeyLoginFailure(@DataBody String msg) {
        Log.i(TAG, "handler: boxLoginFail2Sdk" + msg);
        // The toast is shown first, then the whole web fragment is closed.
        Toast.makeText(this.webFragment.getActivity(), "登录失败，请重新执行登录操作", Toast.LENGTH_SHORT).show();
        this.webFragment.finish();
    }

    /**
     * 下载进度的回调,内部对少数进度进行过处理
     *
     * @param progress 0-100
     */
    @Override
    public void downloadProgress(double progress) {
        int intProgress = (int) progress;
        // Compares whole percents: 37.2 then 37.8 both give 37, so the second is dropped. After
        // 0.0 is sent, a later 0.5 is also dropped, since both truncate to 0.
        if (lastIntProgress == intProgress) {
            return;
        }
        lastIntProgress = intProgress;
        String msg;
        if (progress == 0) {
            msg = "盒子下载中，当前进度0%";
        } else if (progress < 1) {
            msg = "盒子下载中，当前进度1%";
        } else if (progress < 100) {
            msg = "盒子下载中，当前进度" + intProgress + "%";
        } else {
            msg = "盒子下载中，当前进度100%";
        }
        Log.d(TAG, "downloadProgress: " + msg);
        // The page call is posted to the UI handler rather than made on the thread that reported
        // progress.
        com.torritor.sy.sdk.core.utils.sync.SyHandler.getUi().post(() -> btBoxWebApi.btBoxDownloadProgress(msg));
    }

    /**
     * 下载回调
     *
     * @param file             下载完成的文件
     * @param downloadRunnable 执行下载的任务
     */
    @Override
    public void downloadFinish(File file, DownloadRunnable downloadRunnable) {
        // The finished file and task go back to BoxModule, which started the download.
        boxModule.downloadFinish(file, downloadRunnable);
    }

    /**
     * Stateless GameBoxFactory for this box, returning the constants above so generic code such as
     * the one-key login dialog can check installation, show the name and open the login Uri.
     */
    public static class Factory implements GameBoxFactory {

        @Override
        public boolean isInstall() {
            //检查是否已安装BT盒子
            return SyGlobalUtils.syUtil().checkApplicationIsInstall(BT_BOX_PACKAGE);
        }

        @Override
        public String getBoxPackage() {
            return BT_BOX_PACKAGE;
        }

        @Override
        public String getBoxName() {
            return BtBox.BOX_NAME;
        }

        @Override
        public Uri getOneKeyLoginBoxUrl() {
            return BT_BOX_LOGIN;
        }
    }
}
