/*
 * Robolectric tests of the demo's platform features: reports, float ball, VIP state and window,
 * rewarded ad, host tips and debug environment switching. Results are checked through the server's
 * forms, ZAWSDK's ext data, toasts, dialogs and window roots. confirm and find operate the newest
 * dialog, setting a Spinner before pressing its positive button. floatViews counts ActionFloatView
 * window roots.
 */
package com.lanneza.third.fx.zhenaiwan;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManagerGlobal;
import android.widget.Spinner;

import com.torritor.fx.sdk.core.FxGlobalUtil;
import com.torritor.sy.sdk.core.SyGlobalUtils;
import com.torritor.sy.sdk.core.fun.floatball.view.ActionFloatView;
import com.torritor.sy.sdk.core.web.SyVipActivity;
import com.zawsdk.common.ZAWSDK;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowProcess;

import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class FxPlatformTest {
    private final DemoRig rig = new DemoRig();

    @After
    public void tearDown() {
        rig.server.stop();
    }

    @Test
    public void reportsReachZawAndSyAfterLogin() throws Exception {
        rig.start();
        rig.agree();
        // After logging out, the report button answers with a not-logged-in toast instead of
        // posting.
        rig.click(R.id.button_logout);
        rig.click(R.id.button_repost_all);
        assertEquals("还未登录", DemoRig.toast());
        rig.click(R.id.button_login);
        DemoRig.waitFor(rig.sdk::isLogin);

        rig.click(R.id.button_repost_all);
        List<String> paths = Arrays.asList("/data/server-page", "/data/role-create-page", "/data/role-create-succeed", "/data/enter-game");
        // Each of the four paths must receive exactly one form; waitFor is needed because the
        // posts finish on other threads.
        DemoRig.waitFor(() -> paths.stream().allMatch(p -> rig.server.forms(p).size() == 1));
        for (String path : paths) {
            Map<String, String> form = rig.server.forms(path).get(0);
            assertEquals("1", form.get("role_id"));
            assertEquals(SyGlobalUtils.syUtil().getUserId(), form.get("user_id"));
        }
        List<String[]> ext = ZAWSDK.getExtData();
        // ZAWSDK gets three ext entries for the four server reports, in the order createRole,
        // enterServer, levelUp.
        assertEquals(3, ext.size());
        assertEquals("createRole enterServer levelUp", ext.get(0)[0] + " " + ext.get(1)[0] + " " + ext.get(2)[0]);
        assertEquals("Role Test", ext.get(2)[2]);
    }

    @Test
    public void floatVipWindowAndRewardedAd() throws Exception {
        rig.startAndLogin();
        rig.click(R.id.button_show);
        assertEquals(1, floatViews());
        rig.click(R.id.button_dismiss);
        assertEquals(0, floatViews());

        int reports = 0;
        // Each pass reports enter-game with the typed VIP level and then asks for the VIP state:
        // level 0 gives the not-VIP toast, level 3 the VIP toast.
        for (String level : new String[]{"0", "3"}) {
            rig.type(R.id.textInputLayout_vipLevel, level);
            rig.click(R.id.button_repost_enter_game);
            // n is an effectively final copy for the lambda; after both passes the server holds
            // two enter-game forms.
            int n = ++reports;
            DemoRig.waitFor(() -> rig.server.forms("/data/enter-game").size() == n);
            rig.click(R.id.button_switch_vip);
            String vip = level.equals("0") ? "当前账号 不是 VIP" : "当前账号 是 VIP";
            DemoRig.waitFor(() -> vip.equals(DemoRig.toast()));
            assertEquals(vip, DemoRig.toast());
        }

        rig.click(R.id.button_vip_custom_service);
        assertEquals(SyVipActivity.class.getName(), shadowOf(rig.app).getNextStartedActivity().getComponent().getClassName());

        rig.click(R.id.button_pay_stimulate_ad);
        AlertDialog ad = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("广告", shadowOf(ad).getTitle());
        // Accepting the ad dialog posts a reward form carrying the ad code and the logged-in role.
        ad.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        DemoRig.waitFor(() -> !rig.server.forms("/ad/reward").isEmpty());
        Map<String, String> reward = rig.server.forms("/ad/reward").get(0);
        assertEquals("945000001 1 test Role", reward.get("ad_code") + " " + reward.get("role_id") + " " + reward.get("role_name"));
    }

    @Test
    public void hostTipsAndEnvironmentSwitch() throws Exception {
        rig.start();
        rig.click(R.id.button_platform_tip);
        assertEquals("FX_SERVER: " + rig.server.url(), shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage());
        rig.click(R.id.button_platform_attachment);
        assertTrue(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString().contains("SY_SERVER: " + rig.server.url()));

        rig.click(R.id.button_dps_open);
        // -1 leaves the spinner unchanged, so confirming reports that nothing changed.
        confirm(-1);
        assertEquals("配置没有变化", DemoRig.toast());

        List<Map<String, String>> envs = SyGlobalUtils.instance().getDebugConfig().getConfigList();
        // With a single environment configured, a second one pointing at the test server is added
        // to the returned list, so index 1 exists for the switch.
        if (envs.size() == 1) {
            envs.add(new HashMap<>(Map.of("CONFIG_NAME", "demo-test", "SY_SERVER", rig.server.url())));
        }
        rig.click(R.id.button_dps_open2);
        confirm(1);
        assertTrue(DemoRig.toast().startsWith("修改配置为(demo-test"));
        // The fx platform config now carries the chosen name. About a second later the process is
        // killed, which ShadowProcess records without ending the test JVM.
        assertEquals("demo-test", FxGlobalUtil.instance().getPlatformDebugConfig().getConfig().getConfig());
        shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(1));
        assertTrue(ShadowProcess.wasKilled(android.os.Process.myPid()));
    }

    private static void confirm(int select) {
        Dialog dialog = ShadowDialog.getLatestDialog();
        // A negative select skips the Spinner, so only the positive button is pressed.
        if (select >= 0) {
            find(dialog.getWindow().getDecorView()).setSelection(select);
        }
        ((android.support.v7.app.AlertDialog) dialog).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        DemoRig.idle();
    }

    /**
     * Depth-first search that returns the first Spinner under view, or null if there is none.
     */
    private static Spinner find(View view) {
        if (view instanceof Spinner) {
            return (Spinner) view;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            Spinner spinner = find(((ViewGroup) view).getChildAt(i));
            if (spinner != null) {
                return spinner;
            }
        }
        return null;
    }

    private static long floatViews() {
        WindowManagerGlobal wm = WindowManagerGlobal.getInstance();
        // Counts the window roots that are ActionFloatView, so that show and dismiss can be
        // checked as 1 and 0.
        return Arrays.stream(wm.getViewRootNames()).filter(n -> wm.getRootView(n) instanceof ActionFloatView).count();
    }
}
