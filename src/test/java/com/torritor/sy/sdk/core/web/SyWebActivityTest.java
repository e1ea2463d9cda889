/*
 * Drives SyWebActivity and SyVipActivity from a plain host Activity after setUp puts WEB_SERVER
 * and WX_APPKEY in the meta-data and starts WxSDK with token "tok1". start() builds the activity
 * the host last asked for, webView() takes the bridge view from the first SyWebFragment, and
 * fromPage() feeds a bridge message in the way a page would. The tests check the loaded URLs,
 * removal of the loading overlay, and the close, logout and download handlers.
 */
package com.torritor.sy.sdk.core.web;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.webkit.WebSettings;

import com.torritor.sy.sdk.TestMeta;
import com.torritor.sy.sdk.WxSDK;
import com.torritor.sy.sdk.core.SyGlobalUtils;
import com.torritor.sy.sdk.core.entity.WebUrlSuffix;
import com.torritor.sy.sdk.core.fun.SyEventCallback;
import com.torritor.wx.fx.sdk.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class SyWebActivityTest {
    /**
     * Loopback port 9; the shadow WebView only records the URLs, which are compared as text.
     */
    private static final String HOST = "http://127.0.0.1:9/";

    /**
     * Records the logout arguments as "relogin,callback" so a test can check which pair was
     * passed.
     */
    static class LogoutProbe implements SyEventCallback {
        String logout;

        @Override
        public void logout(boolean relogin, boolean callback) {
            logout = relogin + "," + callback;
        }
    }

    private Activity game;

    @Before
    public void setUp() {
        Application app = RuntimeEnvironment.getApplication();
        Bundle meta = TestMeta.of(app);
        meta.putString("WEB_SERVER", HOST);
        meta.putString("WX_APPKEY", "key1");
        WxSDK.getInstance().initApplication(app);
        WxSDK.getInstance().initUserInfo("tok1", "u1", "name1");
        game = Robolectric.buildActivity(Activity.class).setup().get();
    }

    private <T extends FragmentActivity> T start(Class<T> type) {
        // The web activity is started from the host activity, so its intent is taken from the
        // host's record of started activities.
        Intent intent = shadowOf(game).getNextStartedActivity();
        assertEquals(type.getName(), intent.getComponent().getClassName());
        T activity = Robolectric.buildActivity(type, intent).setup().get();
        // Lets fragment transactions and posted work finish before the test looks at fragments.
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    private static SDKWebView webView(FragmentActivity activity) {
        // Relies on the SyWebFragment being the first fragment in the manager.
        return ((SyWebFragment) activity.getSupportFragmentManager().getFragments().get(0)).webView;
    }

    private static void fromPage(SDKWebView webView, String handler, String data) {
        String m = "[{\"handlerName\":\"" + handler + "\",\"data\":" + (data == null ? "null" : "\"" + data.replace("\"", "\\\"") + "\"") + "}]";
        assertTrue(shadowOf(webView).getWebViewClient().shouldOverrideUrlLoading(webView, "yy://return/" + Uri.encode(m)));
    }

    @Test
    public void pageShowsLoadingUntilFinished() {
        SyWebActivity.open(game, WebUrlSuffix.FLOAT_BALL_FUN);
        SyWebActivity activity = start(SyWebActivity.class);
        List<Fragment> fragments = activity.getSupportFragmentManager().getFragments();
        // While loading there are two fragments, the web page and an overlay holding sy_progress;
        // after onPageFinished only one remains.
        assertEquals(2, fragments.size());
        assertNotNull(fragments.get(1).getView().findViewById(R.id.sy_progress));
        SDKWebView webView = webView(activity);
        // The expected URL is WEB_SERVER, then the path for FLOAT_BALL_FUN, then the token and app
        // key from setUp.
        String url = HOST + "h5sdk/floatWindow?token=tok1&appkey=key1";
        assertEquals(url, shadowOf(webView).getLastLoadedUrl());
        assertEquals(WebSettings.MIXED_CONTENT_NEVER_ALLOW, webView.getSettings().getMixedContentMode());

        shadowOf(webView).getWebViewClient().onPageFinished(webView, url);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, activity.getSupportFragmentManager().getFragments().size());
    }

    @Test
    public void handlersCloseLogoutAndOpenDownloads() {
        LogoutProbe probe = new LogoutProbe();
        SyGlobalUtils.instance().registerEvent(LogoutProbe.class, probe);
        SyWebActivity.open(game, WebUrlSuffix.GIFT);
        SyWebActivity activity = start(SyWebActivity.class);
        SDKWebView webView = webView(activity);

        // Data that is not JSON must open nothing; a valid gameUrl opens a browsable ACTION_VIEW
        // intent for that URL and leaves the page open.
        fromPage(webView, "gameOpenDownloads", "not json");
        assertNull(shadowOf(activity).getNextStartedActivity());
        fromPage(webView, "gameOpenDownloads", "{\"gameUrl\":\"http://127.0.0.1:9/game.apk\"}");
        Intent browser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, browser.getAction());
        assertEquals("http://127.0.0.1:9/game.apk", browser.getDataString());
        assertTrue(browser.hasCategory(Intent.CATEGORY_BROWSABLE));
        assertFalse(activity.isFinishing());

        // Quitting calls logout(false, true) on the registered callback and closes the page.
        fromPage(webView, "registQuitGameFunction", null);
        assertEquals("false,true", probe.logout);
        assertTrue(activity.isFinishing());

        // The first activity is already finishing, so a fresh one is opened to check the return
        // handler.
        SyWebActivity.open(game, WebUrlSuffix.GIFT);
        SyWebActivity other = start(SyWebActivity.class);
        fromPage(webView(other), "registReturnGameFunction", null);
        assertTrue(other.isFinishing());
    }

    @Test
    public void vipWindowOpensVipPage() {
        SyWebActivity.showVip(game);
        SyVipActivity activity = start(SyVipActivity.class);
        // The VIP page's fragment sits in sy_fl_scroll_container and loads the vip-customer path
        // with type=snmj plus token and app key.
        assertEquals(R.id.sy_fl_scroll_container, activity.getSupportFragmentManager().getFragments().get(0).getId());
        assertEquals(HOST + "h5sdk/apiYellowLogin/vip-customer?type=snmj&token=tok1&appkey=key1",
                shadowOf(webView(activity)).getLastLoadedUrl());
    }
}
