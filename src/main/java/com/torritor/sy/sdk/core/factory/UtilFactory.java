/*
 * Holds the Application, the SDK configuration and the meta-data names, and builds the helpers the
 * rest of the SDK calls on top of them. These cover manifest and SharedPreferences access,
 * per-server Retrofit clients, network and device facts, a permission request tracker, a
 * background executor and JSON parsing. Server addresses resolve in one place, host(), so every
 * create() call and every SDK web URL follows manifest overrides and any map passed to setHostMap.
 * State read across threads (the host map, the outer IP and the current user) sits in volatile
 * fields that are replaced whole. Pending permission callbacks live in a concurrent map between
 * reqPerm and onRequestPermissionsResult.
 */
package com.torritor.sy.sdk.core.factory;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Process;
import android.support.v4.content.FileProvider;
import android.telephony.TelephonyManager;
import android.util.Log;
import android.widget.Toast;

import com.torritor.sy.sdk.core.config.meta.MetaDataNameFactory;
import com.torritor.sy.sdk.core.entity.ConfigParams;
import com.torritor.sy.sdk.core.entity.WebUrlSuffix;
import com.torritor.sy.sdk.core.http.ReqServer;
import com.torritor.sy.sdk.core.http.WebRequestFactory;
import com.torritor.sy.sdk.core.http.api.AppApi;
import com.torritor.sy.sdk.core.http.api.LogApi;
import com.torritor.sy.sdk.core.http.api.SyApi;
import com.torritor.sy.sdk.core.http.download.DownloadRunnable;
import com.torritor.sy.sdk.core.http.download.DownloadTool;
import com.torritor.sy.sdk.core.utils.Utils;
import com.torritor.sy.sdk.core.utils.sync.SyHandler;
import com.torritor.sy.sdk.core.web.login.SyUserInfo;
import com.torritor.sy.sdk.wx.BuildConfig;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import java.util.concurrent.atomic.AtomicInteger;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * SDK 的工具集合。activity()、http()、base()、system()、perm()、async()、gson() 是按用途分组的入口，
 * 都指向这一个实例。
 */
public class UtilFactory {
    public static final String TAG = "sy-util";
    /**
     * Seconds; used by the two-argument create and therefore by log() and sy().
     */
    private static final int DEFAULT_TIMEOUT = 30;

    private final Application application;
    private final ConfigParams configParams;
    private final MetaDataNameFactory metaDataName;
    /**
     * One factory shared by every create() call and by downloadFile.
     */
    private final WebRequestFactory webRequestFactory = new WebRequestFactory();
    /**
     * Cached pool of daemon threads named sy-async, shared by submit() and every DownloadTool this
     * class builds.
     */
    private final ExecutorService executor = Executors.newCachedThreadPool(r -> {
        Thread thread = new Thread(r, "sy-async");
        thread.setDaemon(true);
        return thread;
    });
    /**
     * Pending permission callbacks keyed by request code; reqPerm adds an entry and
     * onRequestPermissionsResult removes it the first time it sees that code.
     */
    private final Map<Integer, OnPermResult> permRequests = new ConcurrentHashMap<>();
    /**
     * Request code counter; starts at 0x5900 and is masked to 16 bits when used.
     */
    private final AtomicInteger nextPermRequest = new AtomicInteger(0x5900);
    /**
     * Empty until outerNetIp succeeds, then the last address the server returned.
     */
    private volatile String outerIp = "";
    /**
     * Null until setHostMap is called; while null, host() falls back to the configuration's map.
     */
    private volatile Map<ReqServer, String> hostMap;

    public UtilFactory(Application application, ConfigParams configParams, MetaDataNameFactory metaDataName) {
        this.application = application;
        this.configParams = configParams;
        this.metaDataName = metaDataName;
    }

    /**
     * This and the other grouping accessors return this same instance, so util.http().create(...)
     * and util.create(...) are the same call.
     */
    public UtilFactory activity() {
        return this;
    }

    public UtilFactory http() {
        return this;
    }

    public UtilFactory base() {
        return this;
    }

    public UtilFactory system() {
        return this;
    }

    public UtilFactory perm() {
        return this;
    }

    public UtilFactory async() {
        return this;
    }

    public UtilFactory gson() {
        return this;
    }

    public Application application() {
        return application;
    }

    // ---------- activity ----------

    public SharedPreferences sp(String name) {
        // The same name gives the same preferences file each time, which localUUID and the debug
        // config rely on.
        return application.getSharedPreferences(name, Context.MODE_PRIVATE);
    }

    public String getMetaData(String key) {
        return getMetaData(key, null);
    }

    /**
     * application 的 meta-data，数字也按文本返回
     */
    public String getMetaData(String key, String def) {
        // Reads the whole meta-data bundle on every call; nothing is cached.
        try {
            ApplicationInfo info = application.getPackageManager()
                    .getApplicationInfo(application.getPackageName(), PackageManager.GET_META_DATA);
            Bundle metaData = info.metaData;
            if (metaData != null && metaData.get(key) != null) {
                // String.valueOf turns integer, float or boolean meta-data into text; an integer
                // 100 comes back as "100".
                return String.valueOf(metaData.get(key));
            }
        } catch (PackageManager.NameNotFoundException e) {
            // A missing own package is only logged, and the default is returned below.
            Log.e(TAG, "getMetaData: " + key, e);
        }
        return def;
    }

    public float dp2px(float dp) {
        // Multiplies by the display density; at density 3, 10dp gives 30px.
        return dp * application.getResources().getDisplayMetrics().density;
    }

    public float dimension(int resId) {
        return application.getResources().getDimension(resId);
    }

    // ---------- http ----------

    /**
     * 服务器地址：manifest 中同名 meta-data 优先，其次是 SDK 配置
     */
    public String host(ReqServer server) {
        // Manifest meta-data named after the enum constant wins. Failing that, the map from
        // setHostMap is used, and failing that, the configuration's map. If none of them has the
        // server, the result is null. For example, meta-data LOG_SERVER overrides both maps for
        // LOG_SERVER.
        return getMetaData(server.name(), (hostMap != null ? hostMap : configParams.getHostMap()).get(server));
    }

    /**
     * SDK 风味给出的（线上）地址
     */
    public Map<ReqServer, String> releaseHostMap() {
        // Ignores setHostMap and manifest overrides; SyDebugConfigImpl builds its first
        // environment from this map.
        return configParams.getHostMap();
    }

    /**
     * 所选环境的地址，替换 SDK 风味给出的地址
     */
    public void setHostMap(Map<ReqServer, String> hostMap) {
        // Affects only clients created afterwards, because create() reads host() at the moment it
        // builds a client.
        this.hostMap = hostMap;
    }

    public <T> T create(ReqServer server, Class<T> api) {
        return create(server, api, DEFAULT_TIMEOUT);
    }

    public <T> T create(ReqServer server, Class<T> api, int timeoutSeconds) {
        // Resolves the host now, so each call builds against the address that is current at that
        // moment.
        return webRequestFactory.create(host(server), api, timeoutSeconds);
    }

    public LogApi log() {
        return create(ReqServer.LOG_SERVER, LogApi.class);
    }

    /**
     * WEB_SERVER 上的 SDK 网页地址，没有配置该后缀时为 null
     */
    public String webUrl(WebUrlSuffix suffix) {
        String path = configParams.getWebUrlSuffixMap().get(suffix);
        // Trailing slashes on the host are stripped before the path is appended, so a host ending
        // in "//" and the path "/pay" join with a single slash.
        return path == null ? null : host(ReqServer.WEB_SERVER).replaceAll("/+$", "") + path;
    }

    public DownloadTool downloadFile(String url, File target) {
        // The download runs on the shared executor that is passed in with the runnable.
        return new DownloadTool(new DownloadRunnable(webRequestFactory, url, target), executor);
    }

    public String netWorkType() {
        ConnectivityManager cm = (ConnectivityManager) application.getSystemService(Context.CONNECTIVITY_SERVICE);
        // A missing connectivity service and having no active network both count as offline.
        NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
        if (info == null || !info.isConnected()) {
            return "none";
        }
        // Any connected type other than Wi-Fi, Ethernet for example, is reported as mobile.
        return info.getType() == ConnectivityManager.TYPE_WIFI ? "wifi" : "mobile";
    }

    public String getOperator() {
        TelephonyManager tm = (TelephonyManager) application.getSystemService(Context.TELEPHONY_SERVICE);
        // Empty string when there is no telephony service.
        return tm == null ? "" : tm.getNetworkOperatorName();
    }

    /**
     * 向 SY_SERVER 查询外网 IP，成功后保存并回调
     */
    public void outerNetIp(OnOuterIp callback) {
        // The callback runs only on a successful response with a body; failures are logged and the
        // callback is not called.
        create(ReqServer.SY_SERVER, AppApi.class).outerNetIp().enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                // try-with-resources closes the body even when reading it throws.
                try (ResponseBody body = response.body()) {
                    if (response.isSuccessful() && body != null) {
                        // Stored before the callback, so getOuterIp already returns the new value
                        // inside it.
                        outerIp = body.string().trim();
                        callback.ip(outerIp);
                    }
                } catch (Exception e) {
                    Log.e(TAG, "outerNetIp: ", e);
                }
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                Log.w(TAG, "outerNetIp: " + t);
            }
        });
    }

    public String getOuterIp() {
        return outerIp;
    }

    // ---------- base ----------

    public String appKey() {
        // Returns an empty string, not null, when the manifest lacks the key; the key's name comes
        // from the meta-data name factory.
        return getMetaData(metaDataName.appKey(), "");
    }

    public String channelId() {
        return getMetaData(metaDataName.channelId(), "");
    }

    public String getSdkVersion() {
        return BuildConfig.SDK_VERSION;
    }

    public String getAppVersion() {
        // Returns the same value as getAppVersionName.
        return getAppVersionName();
    }

    public String getAppVersionName() {
        PackageInfo info = packageInfo();
        // Empty string when the package info or its versionName is missing.
        return info == null || info.versionName == null ? "" : info.versionName;
    }

    public long getAppVersionCode() {
        PackageInfo info = packageInfo();
        // 0 when the package info cannot be read.
        return info == null ? 0 : info.getLongVersionCode();
    }

    /**
     * Returns null when the own package is not found; both version getters turn that into their
     * default.
     */
    private PackageInfo packageInfo() {
        try {
            return application.getPackageManager().getPackageInfo(application.getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            return null;
        }
    }

    public String appName() {
        return String.valueOf(application.getApplicationInfo().loadLabel(application.getPackageManager()));
    }

    /**
     * 没有接入 OAID 服务时为空
     */
    public String oaid() {
        return "";
    }

    /**
     * 本机首次生成后保存的 UUID
     */
    public String localUUID() {
        // Kept under local_uuid in the sy-base preferences; once app data is cleared, the next
        // call generates a new UUID.
        SharedPreferences sp = sp("sy-base");
        String uuid = sp.getString("local_uuid", null);
        if (uuid == null) {
            uuid = UUID.randomUUID().toString();
            // apply() writes to disk asynchronously, but later reads already see the value in the
            // in-memory preferences.
            sp.edit().putString("local_uuid", uuid).apply();
        }
        return uuid;
    }

    // ---------- system ----------

    public boolean checkApplicationIsInstall(String packageName) {
        return checkApplicationIsInstall(application, packageName);
    }

    public boolean checkApplicationIsInstall(Context context, String packageName) {
        // Any NameNotFoundException from the lookup means the package is treated as not installed.
        try {
            context.getPackageManager().getPackageInfo(packageName, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    /**
     * 结束所有页面并结束进程
     */
    public void exitApp(Context context) {
        // Only an Activity context is finished with its affinity; other contexts go straight to
        // killing the process.
        if (context instanceof Activity) {
            ((Activity) context).finishAffinity();
        }
        // Kills this process whatever the context was, so nothing after this call runs.
        Process.killProcess(Process.myPid());
    }

    // ---------- perm ----------

    public void reqPerm(Activity activity, String[] permissions, OnPermResult result) {
        // With this overload, a refusal shows no toast.
        reqPerm(activity, false, permissions, result);
    }

    /**
     * 已全部授权时直接回调 true，否则申请并等待 onRequestPermissionsResult
     *
     * @param toast 被拒绝时是否提示缺少的权限
     */
    public void reqPerm(Activity activity, boolean toast, String[] permissions, OnPermResult result) {
        // Only permissions not yet granted are requested, and the toast later lists just these.
        List<String> denied = new ArrayList<>();
        for (String permission : permissions) {
            if (activity.checkSelfPermission(permission) != PackageManager.PERMISSION_GRANTED) {
                denied.add(permission);
            }
        }
        // When every permission is already granted, or the array is empty, the result is true
        // synchronously and nothing is registered.
        if (denied.isEmpty()) {
            result.result(true);
            return;
        }
        // Masked to 16 bits so the code stays non-negative. The first call uses 0x5900 and the
        // next 0x5901; once the counter passes 0xFFFF, the code wraps to 0.
        int requestCode = nextPermRequest.getAndIncrement() & 0xFFFF;
        // The wrapper captures the activity and the denied list, so a refusal can toast the
        // missing permissions before passing the result on.
        permRequests.put(requestCode, agree -> {
            if (!agree && toast) {
                Toast.makeText(activity, "缺少权限: " + denied, Toast.LENGTH_SHORT).show();
            }
            result.result(agree);
        });
        // The answer arrives only if the host forwards onRequestPermissionsResult to the method
        // below.
        activity.requestPermissions(denied.toArray(new String[0]), requestCode);
    }

    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // remove() makes each callback fire at most once; codes this class did not issue are
        // ignored.
        OnPermResult result = permRequests.remove(requestCode);
        if (result == null) {
            return;
        }
        // An empty result array, as after an interrupted request, counts as a refusal; otherwise
        // every entry must be granted.
        boolean agree = grantResults.length > 0;
        for (int grant : grantResults) {
            agree &= grant == PackageManager.PERMISSION_GRANTED;
        }
        result.result(agree);
    }

    // ---------- async ----------

    public Future<?> submit(Runnable runnable) {
        // Runs on the shared daemon pool; the returned Future allows waiting or cancelling.
        return executor.submit(runnable);
    }

    public Handler mainUiHandler() {
        return SyHandler.getUi();
    }

    public void uiThread(Runnable runnable) {
        // Posts to the UI handler, so the runnable is queued and runs later even when the caller
        // is already on the main thread.
        SyHandler.getUi().post(runnable);
    }

    // ---------- gson ----------

    public <T> T from(String json, Class<T> type) {
        try {
            // Any parse failure, malformed JSON included, is logged together with the input and
            // turned into null.
            return Utils.gson.fromJson(json, type);
        } catch (Exception e) {
            Log.e(TAG, "from: " + json, e);
            return null;
        }
    }

    public String toJson(Object o) {
        return Utils.toJson(o);
    }

    // ---------- user / box ----------

    private volatile SyUserInfo userInfo = new SyUserInfo();

    public UtilFactory config() {
        return this;
    }

    /**
     * 未登录时为空的 SyUserInfo
     */
    public SyUserInfo getUserInfo() {
        // Starts as a new SyUserInfo and is replaced whole by setUserInfo, so a reader sees either
        // the old object or the new one.
        return userInfo;
    }

    public String getUserId() {
        // SyPlatformFun sends this id with the ad reward and with every role report.
        return userInfo.getUserId();
    }

    public void setUserInfo(SyUserInfo userInfo) {
        // A volatile write, so other threads see the new user on their next read.
        this.userInfo = userInfo;
    }

    public SyApi sy() {
        return create(ReqServer.SY_SERVER, SyApi.class);
    }

    /**
     * 通过 FileProvider 交给系统安装
     */
    public void installApk(Activity activity, File apk) {
        // The authority is the package name plus .sy.fileprovider and must match a FileProvider
        // declared in the manifest; otherwise getUriForFile throws IllegalArgumentException.
        Uri uri = FileProvider.getUriForFile(application, application.getPackageName() + ".sy.fileprovider", apk);
        // The read permission flag lets the installer open the content URI.
        activity.startActivity(new Intent(Intent.ACTION_VIEW)
                .setDataAndType(uri, "application/vnd.android.package-archive")
                .addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION));
    }

    public void invokeUrlToIntent(String url) {
        // NEW_TASK is required because the Application context is not an Activity.
        application.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
    }

    /**
     * agree is true only when every requested permission ended up granted.
     */
    public interface OnPermResult {
        void result(boolean agree);
    }

    /**
     * Receives the trimmed body text returned by the server.
     */
    public interface OnOuterIp {
        void ip(String ip);
    }
}
