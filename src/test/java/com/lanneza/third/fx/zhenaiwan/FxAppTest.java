/*
 * Robolectric tests of the demo app against DemoRig's server, checking the calls the ZAWSDK test
 * class records and the forms the server receives. Each test gets its own rig, and the @After
 * method stops the server. Most tests call start and then agree, because the channel's init runs
 * only once the protocol screen has been accepted.
 */
package com.lanneza.third.fx.zhenaiwan;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.content.pm.PackageManager;

import com.torritor.sy.sdk.core.SyGlobalUtils;
import com.torritor.sy.sdk.core.utils.activity.ActUtil;
import com.torritor.sy.sdk.plugin.propocol.view.UserProtocolActivity;
import com.zawsdk.common.ZAWSDK;
import com.zawsdk.model.PaymentInfo;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;

import java.util.Arrays;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class FxAppTest {
    private final DemoRig rig = new DemoRig();

    @After
    public void tearDown() {
        rig.server.stop();
    }

    @Test
    public void startShowsProtocolThenInitsZawAndLogsSdkInfo() throws Exception {
        rig.start();
        // peek leaves the intent queued, so rig.agree can still take it and build the protocol
        // activity.
        assertEquals(UserProtocolActivity.class.getName(), shadowOf(rig.app).peekNextStartedActivity().getComponent().getClassName());
        // Before consent, ZAWSDK has recorded no onCreate.
        assertFalse(ZAWSDK.getCalls().contains("onCreate"));
        // declining calls System.exit in ZhenAiWanPlugins.unAgree: the test stops before it (join 10)
        rig.agree();
        assertTrue(ShadowLog.getLogsForTag(MainActivity.TAG).stream().anyMatch(l -> l.msg.equals(
                "loadMsg: {sy_version=4.4.0, channel=ZhenAiWanPlugins, platform=YwSyPlatform}")));
        // Agreeing also leads to at least one form posted to /data/attribute.
        assertFalse(rig.server.forms("/data/attribute").isEmpty());
    }

    @Test
    public void failedZawInitStillEndsInit() throws Exception {
        rig.start();
        // ZAW_KEY is removed after start but before agree, so the channel init runs without it;
        // the demo's init callback must still log, which initEnded checks.
        rig.meta().remove("ZAW_KEY");
        rig.agree();
        assertFalse(ZAWSDK.getCalls().contains("onCreate"));
        assertTrue(DemoRig.initEnded());
    }

    @Test
    public void loginVerifiesAtOauthTokenAndRefusalLogsOut() throws Exception {
        rig.startAndLogin();
        // get(0) is the first verification form, posted by the login inside startAndLogin.
        Map<String, String> verify = rig.server.forms("/oauth/token").get(0);
        assertEquals("zhenaiwan", verify.get("channel"));
        assertEquals("10001", verify.get("ext_info"));
        assertTrue(verify.get("authorize_code").contains("__zaw__"));
        assertTrue(SyGlobalUtils.syUtil().getUserInfo().getUserName().startsWith("user"));

        // The server keeps the secret it was started with, so changing the client's copy makes the
        // next verification fail with "sign error", and the SDK ends logged out.
        rig.meta().putString("XX_GAME_SECRET", "not-the-secret");
        rig.click(R.id.button_login);
        DemoRig.waitFor(() -> !rig.sdk.isLogin());
        assertFalse(rig.sdk.isLogin());
        assertTrue(DemoRig.toast().startsWith("发行二次验证异常"));
        assertTrue(DemoRig.toast().contains("sign error"));
    }

    @Test
    public void logoutAndSwitchAccount() throws Exception {
        rig.startAndLogin();
        // Switching logs out at once and then logs in again by itself, which adds a second
        // /oauth/token form.
        rig.main.findViewById(R.id.button_switch_account).performClick();
        assertFalse(rig.sdk.isLogin());
        DemoRig.waitFor(rig.sdk::isLogin);
        assertEquals(2, rig.server.forms("/oauth/token").size());
        rig.click(R.id.button_logout);
        assertFalse(rig.sdk.isLogin());
        rig.click(R.id.button_login);
        DemoRig.waitFor(rig.sdk::isLogin);
        // A logout that starts in ZAWSDK also clears the SDK's login state.
        ZAWSDK.logout();
        assertFalse(rig.sdk.isLogin());
    }

    @Test
    public void payHandsOrderToZawAndOnlyPaidSucceeds() throws Exception {
        rig.start();
        rig.agree();
        rig.click(R.id.button_pay);
        // Because start called setPaidForTest(false), the order reaches ZAWSDK but the toast
        // reports the payment as not completed.
        PaymentInfo pay = ZAWSDK.getLastPayment();
        assertEquals("100", pay.getAmount());
        assertTrue(pay.getBillno().matches("\\d{13}"));
        assertEquals("role_id_test", pay.getRoleid());
        assertEquals("role_name_中文_test", pay.getRolename());
        assertEquals("6", pay.getProductid());
        assertEquals("demo:支付未完成", DemoRig.toast());

        ZAWSDK.setPaidForTest(true);
        rig.type(R.id.textInputLayout_feeValue, "6.5");
        rig.click(R.id.button_pay);
        // A fee of 6.5 reaches ZAWSDK as the amount "6", so the fractional part is dropped.
        assertEquals("6", ZAWSDK.getLastPayment().getAmount());
        assertEquals("demo:支付成功", DemoRig.toast());
    }

    @Test
    public void backAsksZawBeforeExit() throws Exception {
        rig.start();
        rig.main.onBackPressed();
        // Back on the main activity opens an exit confirmation instead of finishing.
        AlertDialog exit = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("确定退出游戏吗？", shadowOf(exit).getMessage());
        // "退出" runs ExitSuccess's System.exit (join 10): cancel instead
        exit.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        assertFalse(rig.main.isFinishing());
    }

    @Test
    public void lifecycleAndResultsReachZawAndSy() throws Exception {
        rig.start();
        rig.agree();
        int[] result = new int[1];
        // The callback is registered through ActUtil and fired by feeding the recorded request
        // code back into onActivityResult.
        ActUtil.startActivityForResult(rig.main, new Intent("demo.PICK"), (code, data) -> result[0] = code);
        rig.main.onActivityResult(shadowOf(rig.main).getNextStartedActivityForResult().requestCode, Activity.RESULT_OK, null);
        boolean[] granted = new boolean[1];
        SyGlobalUtils.syUtil().reqPerm(rig.main, new String[]{Manifest.permission.READ_PHONE_STATE}, ok -> granted[0] = ok);
        ShadowActivity.PermissionsRequest request = shadowOf(rig.main).getLastRequestedPermission();
        rig.main.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, new int[]{PackageManager.PERMISSION_GRANTED});
        rig.main.onNewIntent(new Intent());
        // Tearing down the controller produces the last three expected entries: onPause, onStop
        // and onDestroy.
        rig.controller.pause().stop().destroy();

        assertEquals(Activity.RESULT_OK, result[0]);
        assertTrue(granted[0]);
        // onStart and onResume come first because setup ran before agree, and ZAWSDK records
        // onCreate only once agree has run.
        assertEquals(Arrays.asList("onStart", "onResume", "onCreate", "onActivityResult", "onNewIntent", "onPause", "onStop",
                "onDestroy"), ZAWSDK.getCalls());
    }
}
