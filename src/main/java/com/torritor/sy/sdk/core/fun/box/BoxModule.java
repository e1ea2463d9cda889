/*
 * Connects the SDK's web page to external "box" apps. It works out which box type is active,
 * registers the matching bridge handler, opens links or box apps on request, and downloads and
 * installs a missing box. The box type comes from SharedPreferences, written by boxConfigInit from
 * the server's login type, with manifest meta-data as the fallback. Installing a box is a chain
 * across callbacks: a confirm dialog and permission start a download, downloadFinish saves the
 * request as JSON and starts the installer, and boxOnResume later reads that record, fetches an
 * authorization code and launches the box. The activity, the weakly held fragment and the JS proxy
 * are set by init and boxInitRegisterWebView, which must run before these flows.
 */
package com.torritor.sy.sdk.core.fun.box;

import android.Manifest;
import android.app.Activity;
import android.content.SharedPreferences;
import android.net.Uri;
import android.text.TextUtils;
import android.util.Log;
import android.widget.Toast;

import com.torritor.lib.jsbridge.SyHandler;
import com.torritor.lib.jsbridge.SyWebView;
import com.torritor.lib.jsbridge.register.DataBody;
import com.torritor.lib.jsbridge.register.ToJson;
import com.torritor.lib.jsbridge.register.WebBridgeObserver;
import com.torritor.sy.sdk.core.exception.SyException;
import com.torritor.sy.sdk.core.factory.UtilFactory;
import com.torritor.sy.sdk.core.fun.box.bt.BtBox;
import com.torritor.sy.sdk.core.fun.box.dialog.BoxInstallDialog;
import com.torritor.sy.sdk.core.fun.box.dialog.BoxOneKeyLoginDialog;
import com.torritor.sy.sdk.core.fun.box.dialog.BtInstallFinishToSkipDialog;
import com.torritor.sy.sdk.core.fun.box.entity.BoxConfig;
import com.torritor.sy.sdk.core.fun.box.entity.BoxIntentEntity;
import com.torritor.sy.sdk.core.fun.box.listener.BoxEvent;
import com.torritor.sy.sdk.core.fun.box.listener.BoxOneKeyCheckResultListener;
import com.torritor.sy.sdk.core.fun.box.listener.GameBoxFactory;
import com.torritor.sy.sdk.core.fun.box.listener.OnSyBoxAuthorizeCodeListener;
import com.torritor.sy.sdk.core.fun.box.listener.UrlConfigParamsReplace;
import com.torritor.sy.sdk.core.fun.box.wx.WxBox;
import com.torritor.sy.sdk.core.http.EntityCallback;
import com.torritor.sy.sdk.core.http.SyResp;
import com.torritor.sy.sdk.core.http.download.DownloadRunnable;
import com.torritor.sy.sdk.core.http.download.DownloadTool;
import com.torritor.sy.sdk.core.http.download.OnProgressListener;
import com.torritor.sy.sdk.core.http.entity.SdkConfig;
import com.torritor.sy.sdk.core.http.entity.SyBoxGetAuthCodeReq;
import com.torritor.sy.sdk.core.http.entity.SyBoxGetAuthCodeResp;
import com.torritor.sy.sdk.core.utils.activity.ActUtil;
import com.torritor.sy.sdk.core.utils.lifecycle.SyLifeType;
import com.torritor.sy.sdk.core.utils.lifecycle.SyLifecycle;
import com.torritor.sy.sdk.core.web.WebFragment;
import com.torritor.sy.sdk.core.web.login.SyUserInfo;

import java.io.File;
import java.io.Serializable;
import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;

public class BoxModule implements BoxEvent, WebBridgeObserver, OnProgressListener {

    public final static String TAG = "sy-box-boxModule";

    public static final String BOX_DOWNLOAD_DIR = "/download/box";

    /**
     * Placeholders of the form ${key} that sendSyDiyIntent replaces in request URLs. Each value is
     * computed from the UtilFactory when the replacement happens, so "${sdkAppKey}" becomes the
     * current app key and "${userId}" the logged-in user's id as text.
     */
    private static final Map<String, UrlConfigParamsReplace> replaceParamsMap = new HashMap<String, UrlConfigParamsReplace>() {{
        put("package", parent -> parent.application().getPackageName());
        put("sdkAppKey", parent -> parent.base().appKey());
        put("sdkVersion", parent -> parent.base().getSdkVersion());
        put("versionCode", parent -> String.valueOf(parent.base().getAppVersionCode()));
        put("versionName", parent -> parent.base().getAppVersionName());
        put("channelId", parent -> parent.base().channelId());
        put("oaid", parent -> parent.base().oaid());
        put("localUUID", parent -> parent.base().localUUID());
        put("userId", parent -> String.valueOf(parent.config().getUserId()));
    }};

    /**
     * 用于传递Activity
     */
    private Activity activity;
    /**
     * 静默登录所需
     */
    private String authCode;
    /**
     * web视图对象
     */
    private WeakReference<WebFragment> webFragment = new WeakReference<>(null);
    /**
     * SP的名字
     */
    public static final String SP_NAME = "sy-box-cache-name";
    //BT盒子有Meta参数，仅用于读取SDK的类型；但是当登录接口返回盒子配置，就以登录接口的为主
    private static final String BT_BOX_TYPE_CACHE_KEY = "bt_box_type_cache_key";
    /**
     * The value under this key must be a BoxType constant name, such as BT_BOX. It is only a
     * default, used when boxConfigInit has cached nothing.
     */
    private static final String BT_BOX_TYPE_META_DATA_KEY = "SY_BOX_GAME_TYPE";

    /**
     * SP中存储的KEY 想要恢复盒子的时候就会回调
     */
    public static final String INSTALL_CACHE_KEY = "sy-box-cache-name";

    private final UtilFactory utilFactory;

    public BoxModule(UtilFactory utilFactory) {
        this.utilFactory = utilFactory;
    }

    @SyLifecycle(SyLifeType.initActivity)
    public void init(Activity activity) {
        this.activity = activity;
    }

    /**
     * SP_NAME and INSTALL_CACHE_KEY hold the same string, so this is also the file that
     * boxOnResume and saveInstallStatus use. The keys stored inside differ.
     */
    private SharedPreferences getSp() {
        return utilFactory.activity().sp(SP_NAME);
    }

    @Override
    public void boxConfigInit(SdkConfig content) {
        Integer loginType = content.getLoginType();
        Log.d(TAG, String.format("boxStatus: %d  boxType:%d", content.getBoxStatus(), content.getLoginType()));
        // A null login type leaves any earlier cached type in place. An unknown index maps to
        // NONE, which is cached as "NONE" and from then on overrides the meta-data.
        if (loginType != null) {
            BoxType boxType = BoxType.getForIndex(loginType);
            getSp().edit().putString(BT_BOX_TYPE_CACHE_KEY, boxType.name()).apply();
            Log.d(TAG, "boxConfigInit: " + boxType);
        }
    }

    @Override
    public BoxType getBoxType() {
        String boxTypeName = utilFactory.activity().getMetaData(BT_BOX_TYPE_META_DATA_KEY);
        // The cached name wins, and the meta-data value is only the default returned when no cache
        // entry exists.
        String cacheBoxType = getSp().getString(BT_BOX_TYPE_CACHE_KEY, boxTypeName);
        if (TextUtils.isEmpty(cacheBoxType)) {
            //没有缓存，直接返回无盒子
            return BoxType.NONE;
        }
        BoxType boxType;
        try {
            // A name matching no constant throws here, so that case also yields NONE.
            boxType = BoxType.valueOf(cacheBoxType);
        } catch (IllegalArgumentException e) {
            Log.w(TAG, "getBoxType: 未知类型 " + cacheBoxType, e);
            return BoxType.NONE;
        }
        Log.d(TAG, "getBoxType: " + boxType);
        return boxType;
    }

    @Override
    public void boxInitRegisterWebView(WebFragment fragment, SyWebView webView) {
        webFragment = new WeakReference<>(fragment);
        webView.register(this);
        // Kept for downloadProgress, which sends box download text to the page through this proxy.
        btBoxWebApi = webView.create(BtBoxWebApi.class);

        BoxType boxType = getBoxType();

        // Only the BT and WX boxes get an extra bridge handler; NONE registers nothing more.
        switch (boxType) {
            case BT_BOX: {
                BtBox btBox = new BtBox(this, fragment, webView, utilFactory);
                webView.register(btBox);
                break;
            }
            case WX_BOX: {
                WxBox wxBox = new WxBox(this, fragment, webView, utilFactory);
                webView.register(wxBox);
                break;
            }
            default:
                break;
        }

    }

    @Override
    public void boxCheckOneKeyLogin(Activity activity, BoxOneKeyCheckResultListener listener) {
        //校验是否需要去调用一键登录
        BoxType boxType = getBoxType();
        // Each early exit tells the listener not to use one-key login. That happens when there is
        // no box type, the type has no factory, or the box app is not installed.
        if (boxType == BoxType.NONE) {
            listener.useWxLogin(false);
            return;
        }
        GameBoxFactory gameBoxFactory = boxType.getGameBoxFactory();
        if (gameBoxFactory == null ||
                !gameBoxFactory.isInstall()) {
            //结束
            listener.useWxLogin(false);
            return;
        }
        // Otherwise the listener and this module are handed to the one-key login dialog.
        BoxOneKeyLoginDialog.create(gameBoxFactory, this, listener)
                .show(activity.getFragmentManager(), "box-one-key-login");
    }

    @SyHandler("sendSyDiyIntent")
    public void sendSyDiyIntent(@ToJson BoxIntentEntity entity, @DataBody String data) {
        Log.d(TAG, "sendBoxIntent: " + data);
        String reqUrl = entity.getUrl();
        if (TextUtils.isEmpty(reqUrl)) {
            Log.w(TAG, "sendSyDiyIntent: 请求地址不能为空");
            return;
        }
        //对地址进行参数替换
        reqUrl = urlConfigParamsReplace(reqUrl);
        Log.d(TAG, "req url : " + reqUrl);
        //处理appkey
        String appKey = entity.getAppKey();
        if (TextUtils.isEmpty(appKey)) {
            entity.setAppKey(utilFactory.base().appKey());
        }
        //判断地址是否是HTTP 或者是否是Box
        if (entity.isHttp() || !entity.isBox()) {
            //非Box的应用需要直接去走Web
            //处理地址
            utilFactory.system().invokeUrlToIntent(reqUrl);
            return;
        }
        //BOX
        BoxConfig boxConfig = entity.getBoxConfig();
        if (!boxConfig.isFullConfig()) {
            Log.w(TAG, "sendSyDiyIntent: 盒子配置缺失，有空值");
            return;
        }
        //必然是一个拥有盒子配置的Intent
        entity.setUrl(reqUrl);
        boxCheckToInstallAndSkipWithoutCode(entity,this);

    }

    /**
     * An installed box is launched with an authorization code appended to its URL; a missing
     * package starts the install flow instead.
     */
    public void boxCheckToInstallAndSkip(BoxIntentEntity entity, OnProgressListener onProgressListener) {
        BoxConfig boxConfig = entity.getBoxConfig();
        if (utilFactory.system().checkApplicationIsInstall(utilFactory.application(), boxConfig.getPackagePath())) {
            //如果盒子已经安装，直接走盒子接口进行登录
            getBoxAuthorizeCode(entity, (authCode, uri) -> ActUtil.startUriActivity(activity, uri));
        } else {
            //引导安装下载盒子
            downloadAndInstallBox(entity, onProgressListener);
        }
    }

    /**
     * Same check, but an installed box is opened with the entity's URL unchanged, without
     * requesting an authorization code.
     */
    public void boxCheckToInstallAndSkipWithoutCode(BoxIntentEntity entity, OnProgressListener onProgressListener) {
        BoxConfig boxConfig = entity.getBoxConfig();
        Uri uri = Uri.parse(entity.getUrl());
        Log.d(TAG, "boxCheckToInstallAndSkipWithoutCode uri:\n" + uri);
        if (utilFactory.system().checkApplicationIsInstall(utilFactory.application(), boxConfig.getPackagePath())) {
            ActUtil.startUriActivity(activity, uri);
        } else {
            downloadAndInstallBox(entity, onProgressListener);
        }
    }

    private void getBoxAuthorizeCode(BoxIntentEntity entity, OnSyBoxAuthorizeCodeListener listener) {
        SyUserInfo userInfo = utilFactory.config().getUserInfo();
        utilFactory.http().sy().boxGetAuthCode(new SyBoxGetAuthCodeReq()
                .setAccessToken(userInfo.getAccessToken())
                .setUserId(userInfo.getUserId())
                .setAppKey(utilFactory.base().appKey())
        ).enqueue(new EntityCallback<SyResp<SyBoxGetAuthCodeResp>>() {
            @Override
            public void onResponse(SyResp<SyBoxGetAuthCodeResp> body) throws Exception {
                // Any ret other than 1 throws, so the listener is not called and no box is
                // launched.
                if (body.getRet() != 1) {
                    throw new SyException("请求异常 " + body);
                }
                String authorizeCode = body.getContent().getAuthorizeCode();
                Uri launchUri = Uri.parse(entity.getUrl())
                        .buildUpon()
                        .appendQueryParameter("userId", String.valueOf(utilFactory.config().getUserId()))
                        .appendQueryParameter("phone", utilFactory.config().getUserInfo().getUserName())
                        .appendQueryParameter("authCode", authorizeCode)
                        .appendQueryParameter("pkgName", utilFactory.application().getPackageName())
                        .build();
                // The listener starts an activity, so it is run on the UI thread.
                utilFactory.async().uiThread(() -> listener.result(authorizeCode, launchUri));
            }
        });
    }

    private void downloadAndInstallBox(BoxIntentEntity entity, OnProgressListener listener) {
        BoxConfig boxConfig = entity.getBoxConfig();
        // The weak reference is checked before showing the dialog and again on confirm, because it
        // can be cleared while the dialog is open.
        if (webFragment.get() == null) {
            return;
        }
        BoxInstallDialog.createAndShow(webFragment.get().getFragmentManager(), boxConfig.getBoxName(), v -> {
            if (webFragment.get() == null) return;
            utilFactory.perm().reqPerm(webFragment.get().getActivity(), new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, agree -> {
                if (!agree) {
                    //没有授权
                    Toast.makeText(activity, "必须给予写入权限才能够下载APP", Toast.LENGTH_SHORT).show();
                    return;
                }
                // The box APK goes to download/box/box.apk under the app cache dir, with the same
                // file name for every box.
                File dir = new File(utilFactory.application().getCacheDir(), BOX_DOWNLOAD_DIR);
                DownloadTool tool = utilFactory.http().downloadFile(boxConfig.getBoxDownloadUrl(), new File(dir, "box.apk"));
                // The entity travels on the download runnable so downloadFinish can recover which
                // box was installed and save it.
                tool.getRunnable().setEntity(entity);
                tool.getRunnable().setOnProgressWeakReference(listener);
                tool.submit();
            });
        });
    }

    /**
     * Walks every known placeholder and replaces all of its occurrences. A value is computed only
     * when its placeholder appears in the URL.
     */
    private String urlConfigParamsReplace(String reqUrl) {
        Set<Map.Entry<String, UrlConfigParamsReplace>> entries = replaceParamsMap.entrySet();
        for (Map.Entry<String, UrlConfigParamsReplace> entry : entries) {
            String checkK = "${" + entry.getKey() + "}";
            if (reqUrl.contains(checkK)) {
                String v = entry.getValue().getParam(utilFactory);
                reqUrl = reqUrl.replace(checkK, v);
            }
        }
        return reqUrl;
    }

    //盒子下载进度回调
    private int lastIntProgress = -1;
    private BtBoxWebApi btBoxWebApi;

    @Override
    public void downloadProgress(double progress) {
        Log.d(TAG, "downloadProgress: 我走到这里了");
        // Progress is cut to whole percent and repeated percents are dropped. lastIntProgress
        // starts at -1, so the first report always passes.
        int intProgress = (int) progress;
        if (lastIntProgress == intProgress) {
            return;
        }
        lastIntProgress = intProgress;
        String pStr;
        // Traced: 0.0 gives "0%", 0.4 arriving first gives "1%", 57.9 gives "57%", and 100 or more
        // gives "100%". After 0.0 has been sent, a later 0.4 is skipped because it also truncates
        // to 0.
        if (progress == 0) {
            pStr = "盒子下载中，当前进度0%";
        } else if (progress < 1) {
            pStr = "盒子下载中，当前进度1%";
        } else if (progress < 100) {
            pStr = "盒子下载中，当前进度" + intProgress + "%";
        } else {
            pStr = "盒子下载中，当前进度100%";
        }
        Log.d(TAG, "downloadProgress: " + pStr);
        // Posted to the UI handler because it calls into the web page.
        com.torritor.sy.sdk.core.utils.sync.SyHandler.getUi().post(() -> btBoxWebApi.btBoxDownloadProgress(pStr));
    }

    @Override
    public void downloadFinish(File targetFile, DownloadRunnable downloadRunnable) {
        com.torritor.sy.sdk.core.utils.sync.SyHandler.getUi().post(() -> {
            Serializable entity = downloadRunnable.getEntity();
            // Only downloads carrying a BoxIntentEntity are handled. The record is saved before
            // the installer starts so boxOnResume finds it when the user returns.
            if (entity instanceof BoxIntentEntity) {
                saveInstallStatus((BoxIntentEntity) entity);
                utilFactory.system().installApk(activity, targetFile);
            }
        });
    }

    /**
     * 检查当前是否有盒子需要去跳转，如果需要去检查，就跳转。
     *
     * @param activity -
     */
    @Override
    @SyLifecycle(SyLifeType.onResume)
    public void boxOnResume(Activity activity) {
        SharedPreferences sp = utilFactory.activity().sp(INSTALL_CACHE_KEY);
        String json = sp.getString(INSTALL_CACHE_KEY, null);

        if (TextUtils.isEmpty(json)) {
            return;
        }
        Log.d(TAG, "关闭之前去安装了盒子");

        // The record is removed before parsing and before the install check. Each saved install
        // therefore prompts at most once, even when parsing fails or the box is still missing.
        sp.edit().remove(INSTALL_CACHE_KEY).apply();
        BoxIntentEntity entity = utilFactory.gson().from(json, BoxIntentEntity.class);
        if (entity == null) {
            Log.d(TAG, "参数转换异常:" + json);
            return;
        }

        BoxConfig boxConfig = entity.getBoxConfig();
        if (!utilFactory.system().checkApplicationIsInstall(utilFactory.application(), boxConfig.getPackagePath())) {
            Log.d(TAG, "没有找到盒子");
            return;
        }

        //安装完成后重新获取authorizeCode，再跳转到盒子
        BtInstallFinishToSkipDialog.start(activity, v -> {
            if (webFragment.get() != null) {
                webFragment.get().finish();
            }
            getBoxAuthorizeCode(entity, (authCode, uri) -> {
                ActUtil.startUriActivity(activity, uri);
            });
        });
    }

    /**
     * Stored as JSON under a single key, so a later save replaces an earlier one.
     */
    public void saveInstallStatus(BoxIntentEntity entity) {
        utilFactory.activity().sp(INSTALL_CACHE_KEY)
                .edit()
                .putString(INSTALL_CACHE_KEY, utilFactory.gson().toJson(entity))
                .apply();
    }

    /**
     * Held only in memory; boxGetAuthCode returns null until this has been called.
     */
    public void saveOneKeyLoginAuth(String authCode) {
        this.authCode = authCode;
    }

    @Override
    public String boxGetAuthCode() {
        return this.authCode;
    }

}
