package com.torritor.lib.jsbridge;

import android.content.Context;
import android.net.Uri;

import com.github.lzyzsd.jsbridge.CallBackFunction;
import com.torritor.lib.jsbridge.proxy.SyCallHandler;
import com.torritor.lib.jsbridge.register.DataBody;
import com.torritor.lib.jsbridge.register.SyRegisterException;
import com.torritor.lib.jsbridge.register.ToJson;
import com.torritor.lib.jsbridge.register.WebBridgeObserver;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class SyWebViewTest {
    /**
     * Prefix of every script the bridge evaluates toward the page; each expected script is this
     * prefix plus a JSON message and ");".
     */
    private static final String TO_PAGE = "WebViewJavascriptBridge._handleMessageFromNative(";

    static class Entity {
        String name;
        int count;
    }

    static class Base implements WebBridgeObserver {
        Throwable thrown;

        @SyHandler("fail")
        protected void fail() {
            throw new IllegalStateException("boom");
        }

        @SyRegisterException
        void onThrow(Throwable th) {
            thrown = th;
        }
    }

    static class Observer extends Base {
        Context context;
        Entity entity;
        String raw;

        @SyHandler("echo")
        private void echo(Context context, @ToJson Entity entity, @DataBody String raw, CallBackFunction cb) {
            this.context = context;
            this.entity = entity;
            this.raw = raw;
            cb.onCallBack("got " + entity.name);
        }

        /**
         * A non-void return value goes back as the response data in JSON, for example
         * {"name":"abc","count":0}.
         */
        @SyHandler("info")
        Entity info(String name) {
            Entity e = new Entity();
            e.name = name;
            return e;
        }
    }

    interface PageApi {
        @SyCallHandler("pageShow")
        void show(Entity entity);

        @SyCallHandler("pageClose")
        void close();
    }

    private SyWebView webView;
    private Observer observer;

    @Before
    public void setUp() {
        webView = new SyWebView(RuntimeEnvironment.getApplication());
        observer = new Observer();
        webView.register(observer);
    }

    private void fromPage(String messages) {
        // The client must claim the URL by returning true, or the message counts as unhandled.
        assertTrue(shadowOf(webView).getWebViewClient().shouldOverrideUrlLoading(webView, "yy://return/" + Uri.encode(messages)));
    }

    @Test
    public void pageCallReachesHandlerAndAnswerGoesBack() {
        fromPage("[{\"handlerName\":\"echo\",\"data\":\"{\\\"name\\\":\\\"box\\\",\\\"count\\\":3}\",\"callbackId\":\"js_1\"}]");
        assertSame(webView.getContext(), observer.context);
        assertEquals("box", observer.entity.name);
        assertEquals(3, observer.entity.count);
        assertEquals("{\"name\":\"box\",\"count\":3}", observer.raw);
        assertEquals(TO_PAGE + "{\"responseId\":\"js_1\",\"responseData\":\"got box\"});", shadowOf(webView).getLastEvaluatedJavascript());
    }

    @Test
    public void returnedObjectGoesBackAsJson() {
        fromPage("[{\"handlerName\":\"info\",\"data\":\"abc\",\"callbackId\":\"js_2\"}]");
        assertEquals(TO_PAGE + "{\"responseId\":\"js_2\",\"responseData\":\"{\\\"name\\\":\\\"abc\\\",\\\"count\\\":0}\"});",
                shadowOf(webView).getLastEvaluatedJavascript());
    }

    @Test
    public void proxyCallsReachThePage() {
        PageApi api = webView.create(PageApi.class);
        Entity e = new Entity();
        e.name = "x";
        api.show(e);
        assertEquals(TO_PAGE + "{\"handlerName\":\"pageShow\",\"data\":\"{\\\"name\\\":\\\"x\\\",\\\"count\\\":0}\"});",
                shadowOf(webView).getLastEvaluatedJavascript());
        api.close();
        // A method without parameters sends an empty data string.
        assertEquals(TO_PAGE + "{\"handlerName\":\"pageClose\",\"data\":\"\"});", shadowOf(webView).getLastEvaluatedJavascript());
    }

    @Test
    public void throwingHandlerReachesExceptionMethod() {
        // The handler's exception reaches onThrow with its message intact.
        fromPage("[{\"handlerName\":\"fail\",\"data\":\"\"}]");
        assertEquals("boom", observer.thrown.getMessage());
    }
}
