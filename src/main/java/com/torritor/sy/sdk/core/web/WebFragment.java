/*
 * Hosts an SDKWebView in a fragment and loads the URL a subclass supplies. It configures the view
 * and its settings, then registers the fragment with the bridge. Page scripts can then call the
 * fragment's @SyHandler methods by the names given in those annotations. The fragment builds a
 * CallApi proxy so native code can call named page handlers, and hands the view and proxy to
 * loadBefore before reading webUrl. A loading fragment covers the view from just before loadUrl
 * until the page-finish listener removes it.
 */
package com.torritor.sy.sdk.core.web;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.CookieManager;
import android.webkit.WebSettings;

import com.torritor.lib.jsbridge.SyHandler;
import com.torritor.lib.jsbridge.proxy.SyCallHandler;
import com.torritor.lib.jsbridge.register.SyRegisterException;
import com.torritor.lib.jsbridge.register.WebBridgeObserver;
import com.torritor.wx.fx.sdk.R;
import com.torritor.sy.sdk.core.SyGlobalUtils;
import com.torritor.sy.sdk.core.plugin.AppMarket;
import com.torritor.sy.sdk.core.utils.Utils;
import com.torritor.sy.sdk.core.web.third.SyWebRoleEntity;

import java.lang.ref.WeakReference;

import org.json.JSONObject;

public abstract class WebFragment extends SyBaseFragment implements WebBridgeObserver {

    /**
     * Log tag shared by this fragment's log calls and usable by subclasses.
     */
    public static final String TAG = "sy-web-view";

    protected SDKWebView webView;
    protected CallApi callApi;
    /**
     * Held weakly, so getLoadingFragment builds a new instance whenever Utils.isEmpty reports this
     * reference empty.
     */
    private WeakReference<LoadingFragment> loadingFragment;

    /**
     * A null or empty result makes onViewCreated log an error and finish before anything is
     * loaded.
     */
    protected abstract String webUrl();

    /**
     * Runs after the bridge registration and after CallApi is built, and before webUrl() is read,
     * so subclasses get a ready view and proxy.
     */
    protected abstract void loadBefore(SDKWebView webView, CallApi callApi);

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.sy_fragment_web_view, container, false);
    }

    @SuppressLint("SetJavaScriptEnabled")
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        webView = view.findViewById(R.id.syWebView);
        webView.setDebug(false);
        webView.setDrawingCacheEnabled(true);
        // INVISIBLE, which keeps its layout space, only when AppMarket is live, its config
        // supports a third platform and the single instance reports invisible; otherwise VISIBLE.
        webView.setVisibility(AppMarket.isLive() && AppMarket.config().isSupportThirdPlatform() && AppMarket.singleInstance().isInvisible() ? View.INVISIBLE : View.VISIBLE);
        WebSettings webSettings = webView.getSettings();
        webSettings.setJavaScriptEnabled(true);
        webSettings.setMediaPlaybackRequiresUserGesture(true);
        webSettings.setCacheMode(WebSettings.LOAD_DEFAULT);
        webSettings.setDomStorageEnabled(true);
        // Mixed-content mode and third-party cookie settings are applied only on Lollipop (API 21)
        // and later.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            webSettings.setMixedContentMode(WebSettings.MIXED_CONTENT_NEVER_ALLOW);
            CookieManager cookieManager = CookieManager.getInstance();
            cookieManager.setAcceptThirdPartyCookies(webView, true);
        }
        webView.register(this);
        callApi = webView.create(CallApi.class);
        // 初始化
        loadBefore(webView, callApi);
        String url = webUrl();
        Log.d(TAG, "loadUrl: " + url);
        if (TextUtils.isEmpty(url)) {
            Log.e(TAG, "加载的链接为空！");
            finish();
            return;
        }
        // The overlay goes in before loadUrl, and the finish listener below removes whatever
        // getLoadingFragment returns at that time.
        add(getLoadingFragment());

        webView.setPageLoadFinishListener(() -> remove(getLoadingFragment()));
        webView.loadUrl(url);
    }

    public LoadingFragment getLoadingFragment() {
        if (Utils.isEmpty(loadingFragment)) {
            loadingFragment = new WeakReference<>(new LoadingFragment());
        }
        return loadingFragment.get();
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    /**
     * Page handler "registReturnGameFunction" just closes this fragment.
     */
    @SyHandler("registReturnGameFunction")
    protected void closeListener() {
        finish();
    }

    /**
     * Logs out through the global event object with flags false and true, then finishes; any
     * exception is printed and swallowed.
     */
    @SyHandler("registQuitGameFunction")
    protected void exitApp() {
        try {
            Log.d(TAG, "退出游戏到登录界面");
            SyGlobalUtils.event().logout(false, true);
            finish();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Expects JSON such as {"gameUrl":"..."}. Clearing component and selector leaves the target to
     * be resolved by VIEW, BROWSABLE and the URI. Bad JSON, a missing key or no matching activity
     * is logged, not thrown.
     */
    @SyHandler("gameOpenDownloads")
    public void openUrl(String jsonStr) {
        try {
            JSONObject jsonObject = new JSONObject(jsonStr);
            final String gameUrl = jsonObject.getString("gameUrl");
            Uri uri = Uri.parse(gameUrl);
            Intent intent = new Intent(Intent.ACTION_VIEW, uri);
            intent.addCategory(Intent.CATEGORY_BROWSABLE);
            intent.setComponent(null);
            intent.setSelector(null);
            startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
            Log.d(TAG, "请求链接错误: " + e.getMessage());
        }
    }

    @SyHandler("notifyRemindReadArticleId")
    public void notifyRemindReadArticleId(String articleId) {
        SyGlobalUtils.event().notifyRemindReadArticleId(articleId);
    }

    /**
     * Receives throwables from bridge handlers and only prints them.
     */
    @SyRegisterException
    public void syHandlerThrow(Throwable th) {
        th.printStackTrace();
    }

    /**
     * Page-side handler names for fragment lifecycle events, one per annotated method.
     */
    public interface WebFragmentLifeCycleApi {

        @SyCallHandler("WebFragmentOnCreate")
        void onCreate();

        @SyCallHandler("WebFragmentOnCreateView")
        void onCreateView();

        @SyCallHandler("WebFragmentOnStart")
        void onStart();

        @SyCallHandler("WebFragmentOnResume")
        void onResume();

        @SyCallHandler("WebFragmentOnPause")
        void onPause();

        @SyCallHandler("WebFragmentOnStop")
        void onStop();
    }

    /**
     * Each call goes to the page handler named in its annotation, e.g. sendRoleMessage calls
     * "transferRoleInfo" with the role entity.
     */
    public interface CallApi {
        @SyCallHandler("transferVoucherData")
        void transferVoucherData(String orderInfo);

        @SyCallHandler("closeOrderFrame")
        void closeOrderFrame(String orderInfo);

        @SyCallHandler("transferRoleInfo")
        void sendRoleMessage(SyWebRoleEntity roleEntity);
    }
}
