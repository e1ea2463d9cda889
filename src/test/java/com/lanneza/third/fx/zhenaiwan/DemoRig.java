package com.lanneza.third.fx.zhenaiwan;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.support.design.widget.TextInputLayout;

import com.torritor.fx.sdk.FWxSDK;
import com.torritor.fx.sdk.core.FxSdkController;
import com.torritor.stub.GameServer;
import com.torritor.sy.sdk.TestMeta;
import com.zawsdk.common.ZAWSDK;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.function.BooleanSupplier;

/**
 * Runs the demo for tests and DemoStart: the game-server stand-in on 127.0.0.1 with the hosts pointed at it by
 * meta-data, the manifest's application and MainActivity under Robolectric.
 */
public class DemoRig {
    public final GameServer server = new GameServer();
    public final FxSdkController sdk = FWxSDK.getInstance();
    public final Application app = RuntimeEnvironment.getApplication();
    public ActivityController<MainActivity> controller;
    public MainActivity main;

    public Bundle meta() {
        return TestMeta.of(app);
    }

    /** Starts the server and MainActivity; runs the splash and the sy init up to the channel's protocol screen. */
    public void start() throws Exception {
        server.start(String.valueOf(meta().get("XX_GAME_SECRET")));
        for (String key : new String[]{"FX_SERVER", "SY_SERVER", "WEB_SERVER", "LOG_SERVER", "AD_SERVER"}) {
            meta().putString(key, server.url());
        }
        meta().putString("ZAW_USER_URL", server.url() + "h5sdk/protocol/user");
        meta().putString("ZAW_PRIVATE_URL", server.url() + "h5sdk/protocol/private");
        ZAWSDK.getCalls().clear();
        ZAWSDK.getExtData().clear();
        ZAWSDK.setPaidForTest(false);
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        main = controller.get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        waitFor(() -> shadowOf(app).peekNextStartedActivity() != null);
    }

    /** Agrees on the protocol screen in front and waits for the channel's init to finish. */
    public void agree() {
        Intent intent = shadowOf(app).getNextStartedActivity();
        Robolectric.buildActivity(classOf(intent), intent).setup().get()
                .findViewById(com.yw.lib.view.propocol.R.id.btn_agree).performClick();
        waitFor(DemoRig::initEnded);
    }

    /** Whether the demo's init callback has run: it logs the SDK info. */
    public static boolean initEnded() {
        return ShadowLog.getLogsForTag(MainActivity.TAG).stream().anyMatch(l -> l.msg.startsWith("loadMsg: "));
    }

    @SuppressWarnings("unchecked")
    static Class<? extends android.app.Activity> classOf(Intent intent) {
        try {
            return (Class<? extends android.app.Activity>) Class.forName(intent.getComponent().getClassName());
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }

    public void startAndLogin() throws Exception {
        start();
        agree();
        click(R.id.button_logout);
        click(R.id.button_login);
        waitFor(sdk::isLogin);
    }

    public void click(int id) {
        main.findViewById(id).performClick();
        idle();
    }

    public void type(int layoutId, String text) {
        ((TextInputLayout) main.findViewById(layoutId)).getEditText().setText(text);
    }

    public static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    public static String toast() {
        return ShadowToast.getTextOfLatestToast();
    }

    /** Runs the main looper until the condition holds (at most 10 s: network answers come from other threads). */
    public static void waitFor(BooleanSupplier condition) {
        for (int i = 0; i < 1000 && !condition.getAsBoolean(); i++) {
            idle();
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new IllegalStateException(e);
            }
        }
        idle();
    }
}
