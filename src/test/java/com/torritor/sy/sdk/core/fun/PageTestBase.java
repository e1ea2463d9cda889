package com.torritor.sy.sdk.core.fun;

import android.app.Application;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.net.Uri;
import android.os.Bundle;
import android.os.Looper;
import android.support.v4.app.FragmentActivity;
import android.support.v4.content.FileProvider;
import android.webkit.ValueCallback;
import android.webkit.WebView;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.torritor.lib.jsbridge.SyWebView;
import com.torritor.stub.GameServer;
import com.torritor.sy.sdk.TestMeta;
import com.torritor.sy.sdk.core.SyGlobalUtils;
import com.torritor.sy.sdk.core.base.ContainerActivity;
import com.torritor.sy.sdk.core.config.meta.MetaDataNameFactory;
import com.torritor.sy.sdk.core.entity.ConfigParams;
import com.torritor.sy.sdk.core.factory.UtilFactory;
import com.torritor.sy.sdk.core.http.ReqServer;
import com.torritor.sy.sdk.core.web.SDKWebView;
import com.torritor.sy.sdk.core.web.SyWebActivity;
import com.torritor.sy.sdk.core.web.WebFragment;

import org.junit.After;
import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowWebView;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.function.BiConsumer;
import java.util.function.BooleanSupplier;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Hosts, in the app's page container, a WebFragment whose loadBefore registers the module under test, plays page
 * messages into it and records what the native side sends to the page; the game-server stand-in answers on SY_SERVER.
 */
@Config(shadows = PageTestBase.PageCalls.class)
public abstract class PageTestBase {
    /**
     * Prefix of every script that delivers a message to the page; the shadow ignores any other
     * script.
     */
    private static final String TO_PAGE = "WebViewJavascriptBridge._handleMessageFromNative(";

    protected final GameServer server = new GameServer();
    protected Application app;
    protected UtilFactory util;
    protected FragmentActivity activity;
    protected TestPage page;

    @Implements(WebView.class)
    public static class PageCalls extends ShadowWebView {
        /**
         * Static because Robolectric creates the shadow itself; startServer clears it so each test
         * sees only its own messages.
         */
        static final List<JsonObject> sent = new ArrayList<>();

        @Implementation
        protected void evaluateJavascript(String script, ValueCallback<String> callback) {
            if (script.startsWith(TO_PAGE)) {
                // Cuts off the prefix and the two closing characters, so prefix +
                // {"handlerName":"x"} + the closing pair leaves just the JSON object.
                sent.add(JsonParser.parseString(script.substring(TO_PAGE.length(), script.length() - 2)).getAsJsonObject());
            }
        }
    }

    public static class TestPage extends WebFragment {
        /**
         * The fragment is created from the class name in the intent, so the callback reaches it
         * through this field, which openPage sets before building the activity.
         */
        static BiConsumer<WebFragment, SyWebView> register;

        @Override
        protected String webUrl() {
            return SyGlobalUtils.syUtil().host(ReqServer.WEB_SERVER) + "h5sdk/test";
        }

        @Override
        protected void loadBefore(SDKWebView webView, CallApi callApi) {
            register.accept(this, webView);
        }
    }

    @Before
    public void startServer() throws Exception {
        PageCalls.sent.clear();
        // FileProvider keeps each authority's roots in a static map; every Robolectric test has a new data dir
        Field roots = FileProvider.class.getDeclaredField("sCache");
        roots.setAccessible(true);
        ((Map<?, ?>) roots.get(null)).clear();
        server.start("secret");
        app = RuntimeEnvironment.getApplication();
        Bundle meta = TestMeta.of(app);
        meta.putString("SY_SERVER", server.url());
        meta.putString("WEB_SERVER", server.url());
        meta.putString("WX_APPKEY", "key1");
        meta.putString("WX_CHANNEL_ID", "ch7");
        util = new UtilFactory(app, new ConfigParams(true, new HashMap<>(), new HashMap<>()), new MetaDataNameFactory() {
        });
        SyGlobalUtils.instance().setUtilFactory(util);
        // A plain activity for tests that need no page; openPage replaces it with the page's own
        // activity.
        activity = Robolectric.setupActivity(FragmentActivity.class);
    }

    @After
    public void stopServer() {
        server.stop();
    }

    protected void openPage(BiConsumer<WebFragment, SyWebView> register) {
        TestPage.register = register;
        activity = Robolectric.buildActivity(SyWebActivity.class, new Intent(app, SyWebActivity.class)
                .putExtra(ContainerActivity.FRAGMENT, TestPage.class.getName())).setup().get();
        // The container holds just the TestPage, and idling runs pending main-thread work before
        // the first message is sent.
        page = (TestPage) activity.getSupportFragmentManager().getFragments().get(0);
        idle();
    }

    /** a message from the page, as the page-side bridge sends it; data null = none */
    protected void fromPage(String handler, String data) {
        JsonObject m = new JsonObject();
        m.addProperty("handlerName", handler);
        m.addProperty("data", data);
        // The callbackId makes the native side reply with a responseId, which pageCalls shows as
        // answer:<data>.
        m.addProperty("callbackId", "js_" + handler);
        JsonArray messages = new JsonArray();
        messages.add(m);
        WebView view = page.getView().findViewById(com.torritor.wx.fx.sdk.R.id.syWebView);
        // Page messages arrive as a navigation to the bridge's return URL carrying the encoded
        // array; true means the client took the URL instead of loading it.
        assertTrue(shadowOf(view).getWebViewClient().shouldOverrideUrlLoading(view, "yy://return/" + Uri.encode(messages.toString())));
        idle();
    }

    /** handler names / answers the native side sent to the page, in order */
    protected List<String> pageCalls() {
        List<String> calls = new ArrayList<>();
        for (JsonObject m : PageCalls.sent) {
            // A reply appears as, for example, answer:false, and a native call as handler:data,
            // such as notifyDownloadProgress:100.00.
            calls.add(m.has("responseId") ? "answer:" + m.get("responseData").getAsString()
                    : m.get("handlerName").getAsString() + ":" + m.get("data").getAsString());
        }
        return calls;
    }

    protected String lastPageCall() {
        List<String> calls = pageCalls();
        return calls.isEmpty() ? null : calls.get(calls.size() - 1);
    }

    protected void installPackage(String pkg) {
        PackageInfo info = new PackageInfo();
        info.packageName = pkg;
        info.applicationInfo = new ApplicationInfo();
        info.applicationInfo.packageName = pkg;
        // A minimal record, enough for the package manager to list the package as installed.
        shadowOf(app.getPackageManager()).installPackage(info);
    }

    protected Intent nextStarted() {
        return shadowOf(app).getNextStartedActivity();
    }

    protected static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** waits for background work (downloads, server calls) while running the main looper */
    protected static void waitFor(BooleanSupplier done) throws InterruptedException {
        // Up to 500 rounds of a 10 ms sleep and a looper idle, about 5 s; unlike SyStartTest's
        // wait, this one fails the test if the condition never holds.
        for (int i = 0; i < 500 && !done.getAsBoolean(); i++) {
            Thread.sleep(10);
            idle();
        }
        assertTrue(done.getAsBoolean());
    }

    protected Intent waitStarted() throws InterruptedException {
        // Peeks so the wait does not consume the intent, then takes it.
        waitFor(() -> shadowOf(app).peekNextStartedActivity() != null);
        return nextStarted();
    }
}
