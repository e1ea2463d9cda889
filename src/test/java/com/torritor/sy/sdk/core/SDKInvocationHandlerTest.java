/*
 * Checks how SDKInvocationHandler fans one SdkFactory call out to a core and its modules. setUp
 * wraps a stubbed SySdkCore and two recording BoxModule probes, registered as a then b, in a
 * proxy. Every call the core and the probes receive is appended to the shared calls list in order.
 * The tests read that order, the value the proxy returns, what a SyFunctionException from the core
 * does to the fan-out, and whether lifecycle and init calls reach the probes.
 */
package com.torritor.sy.sdk.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.os.Looper;
import android.support.v4.app.FragmentActivity;

import com.torritor.auto.service.Auto;
import com.torritor.sy.sdk.TestMeta;
import com.torritor.sy.sdk.core.config.meta.MetaDataNameFactory;
import com.torritor.sy.sdk.core.entity.ConfigParams;
import com.torritor.sy.sdk.core.entity.SyInitConfig;
import com.torritor.sy.sdk.core.entity.WebUrlSuffix;
import com.torritor.sy.sdk.core.exception.SyFunctionException;
import com.torritor.sy.sdk.core.factory.SdkFactory;
import com.torritor.sy.sdk.core.factory.UtilFactory;
import com.torritor.sy.sdk.core.fun.box.BoxModule;
import com.torritor.sy.sdk.core.fun.box.listener.BoxEvent;
import com.torritor.sy.sdk.core.http.ReqServer;
import com.torritor.sy.sdk.core.listener.InitCallback;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.EnumMap;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class SDKInvocationHandlerTest {
    private final List<String> calls = new ArrayList<>();
    /**
     * Set by a test to make the core's boxGetAuthCode throw.
     */
    private boolean stop;
    private SDKInvocationHandler handler;
    private SdkFactory sdk;

    // @SyLifecycle sits on BoxModule's methods; the overrides record the calls
    class Probe extends BoxModule {
        /**
         * Prefix for each recorded call, so the list shows which probe ran.
         */
        final String name;

        Probe(String name, UtilFactory utilFactory) {
            super(utilFactory);
            this.name = name;
        }

        @Override
        public void init(Activity activity) {
            calls.add(name + ".init");
        }

        @Override
        public void boxOnResume(Activity activity) {
            calls.add(name + ".resume");
        }

        @Override
        public String boxGetAuthCode() {
            calls.add(name + ".code");
            return name;
        }
    }

    @SuppressWarnings("unchecked")
    private static <E extends Throwable> void sneaky(Throwable t) throws E {
        throw (E) t;
    }

    @Before
    public void setUp() {
        Application app = RuntimeEnvironment.getApplication();
        // Both maps are empty, so no server hosts or web URL suffixes are configured.
        UtilFactory uf = new UtilFactory(app, new ConfigParams(false, new EnumMap<>(ReqServer.class),
                new EnumMap<>(WebUrlSuffix.class)), new MetaDataNameFactory() {
        });
        SyGlobalUtils.instance().setUtilFactory(uf);
        SdkFactory core = new SySdkCore(uf, null, null) {
            @Override
            public String boxGetAuthCode() {
                calls.add("core.code");
                if (stop) {
                    sneaky(new SyFunctionException("stop"));
                }
                return "core";
            }

            @Override
            public void init(Activity activity, SyInitConfig config, InitCallback callback) {
                calls.add("core.init");
            }
        };
        // Registration order sets call order: the first test expects a before b, and both after
        // the core.
        handler = new SDKInvocationHandler.Builder(core, uf)
                .register(BoxEvent.class, new Probe("a", uf))
                .register(BoxEvent.class, new Probe("b", uf))
                .build();
        sdk = Auto.proxy(SdkFactory.class, handler);
    }

    @Test
    public void coreFirstThenModulesInOrder() {
        // The proxy returns the core's result, and the probes' own answers a and b are dropped.
        assertEquals("core", sdk.boxGetAuthCode());
        assertEquals(Arrays.asList("core.code", "a.code", "b.code"), calls);
    }

    @Test
    public void functionExceptionFromCoreStopsModules() {
        stop = true;
        // The exception ends the fan-out right after the core, and the proxy returns null instead
        // of throwing.
        assertNull(sdk.boxGetAuthCode());
        assertEquals(Arrays.asList("core.code"), calls);
    }

    @Test
    public void lifecycleReachesAnnotatedMethods() {
        Application app = RuntimeEnvironment.getApplication();
        TestMeta.of(app).putString("SHOW_PROTOCOL", "false");
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        // setup has already resumed the activity, so registering delivers the resume to both
        // probes at once, before any init.
        handler.registerLifecycle(activity);
        assertEquals(Arrays.asList("a.resume", "b.resume"), calls);
        sdk.init(activity, new SyInitConfig(), () -> {
        });
        // The probes' init calls arrive only after the core's, once three seconds of main-looper
        // time have run.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertEquals(Arrays.asList("a.resume", "b.resume", "core.init", "a.init", "b.init"), calls);
    }
}
