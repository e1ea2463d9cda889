package com.torritor.sy.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;
import android.content.Intent;
import android.os.Looper;
import android.os.Process;

import com.torritor.stub.GameServer;
import com.torritor.sy.sdk.core.SyGlobalUtils;
import com.torritor.sy.sdk.core.entity.SyInitConfig;
import com.torritor.sy.sdk.core.fun.box.BoxModule;
import com.torritor.sy.sdk.core.fun.box.BoxType;
import com.torritor.sy.sdk.plugin.propocol.view.UserProtocolActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowProcess;
import org.robolectric.shadows.ShadowSystemClock;

import java.time.Duration;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.function.BooleanSupplier;

@RunWith(RobolectricTestRunner.class)
public class SyStartTest {
    private final GameServer server = new GameServer();

    @After
    public void tearDown() {
        server.stop();
    }

    private final Application app = RuntimeEnvironment.getApplication();
    private final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
    /**
     * Robolectric builds a new test instance for each test, so this counter and the server, app
     * and activity fields above start fresh every time.
     */
    private final AtomicInteger finished = new AtomicInteger();

    private void start(String showProtocol) throws Exception {
        server.start("secret");
        server.setLoginType(BoxType.WX_BOX.getIndex());
        Bundle meta = TestMeta.of(app);
        meta.putString("SY_SERVER", server.url());
        meta.putString("LOG_SERVER", server.url());
        meta.putString("WX_APPKEY", "key-1");
        meta.putString("SHOW_PROTOCOL", showProtocol);
        WxSDK.getInstance().initApplication(app);
        WxSDK.getInstance().init(activity, new SyInitConfig(), finished::incrementAndGet);
        // When init never calls back, as after a declined protocol, this wait runs out without
        // failing, and the test's own asserts decide.
        waitFor(() -> finished.get() > 0);
    }

    private static void waitFor(BooleanSupplier done) throws InterruptedException {
        // At most 300 rounds, each advancing the main looper by 20 ms of clock time and sleeping
        // 10 ms of real time so background threads can answer. The final one-second idle then runs
        // delayed work that was posted just before the condition held.
        for (int i = 0; i < 300 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            Thread.sleep(10);
        }
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }

    @Test
    public void decliningTheProtocolEndsTheAppWithoutInit() throws Exception {
        start("true");
        Intent protocol = shadowOf(activity).getNextStartedActivity();
        Robolectric.buildActivity(UserProtocolActivity.class, protocol).setup().get()
                .findViewById(com.yw.lib.view.propocol.R.id.btn_refuse).performClick();
        // The refuse button ends the process, and init reaches neither the callback nor the config
        // request.
        assertTrue(ShadowProcess.wasKilled(Process.myPid()));
        assertEquals(0, finished.get());
        assertTrue(server.forms("/sdk/config").isEmpty());
    }

    @Test
    public void uncaughtExceptionIsPostedBeforeTheAppEnds() throws Exception {
        start("false");
        Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), new IllegalStateException("崩溃"));
        waitFor(() -> !server.forms("/data/exception").isEmpty());
        assertTrue(server.forms("/data/exception").get(0).get("trace").contains("IllegalStateException: 崩溃"));
        // Right after the report the process must still be alive, because the exit is expected
        // only once the system clock has moved on.
        assertFalse(ShadowProcess.wasKilled(Process.myPid()));
        // the crash has stopped the main thread's looper: the exit comes without it
        ShadowSystemClock.advanceBy(Duration.ofSeconds(3));
        // The main looper cannot run the exit here, so the test polls real time for up to about 2
        // s instead of idling it.
        for (int i = 0; i < 200 && !ShadowProcess.wasKilled(Process.myPid()); i++) {
            Thread.sleep(10);
        }
        assertTrue(ShadowProcess.wasKilled(Process.myPid()));
    }

    @Test
    public void initFetchesConfigReportsActivationAndCallsBackOnce() throws Exception {
        start("false");

        assertEquals(1, finished.get());
        assertEquals("key-1", server.forms("/sdk/config").get(0).get("appkey"));
        assertEquals(BoxType.WX_BOX, new BoxModule(SyGlobalUtils.syUtil()).getBoxType());
        List<Map<String, String>> active = server.forms("/data/attribute");
        assertEquals(1, active.size());
        assertEquals("active", active.get(0).get("what"));
        assertEquals("key-1", active.get(0).get("appkey"));
        // The single activation record carries the same device id that the SDK's util reports
        // locally.
        assertEquals(SyGlobalUtils.syUtil().localUUID(), active.get(0).get("device_id"));
    }
}
