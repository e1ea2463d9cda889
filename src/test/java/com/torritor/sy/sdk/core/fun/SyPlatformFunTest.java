package com.torritor.sy.sdk.core.fun;

import android.content.DialogInterface;
import android.os.Looper;

import com.torritor.sy.sdk.TestMeta;
import com.torritor.sy.sdk.core.web.login.SyUserInfo;
import com.torritor.sy.sdk.core.web.third.SyWebRoleEntity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;

import java.util.HashMap;
import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class SyPlatformFunTest extends PageTestBase {
    private final SyWebRoleEntity role = new SyWebRoleEntity().setRoleId("r1").setRoleName("Role").setServerId("s1")
            .setServerName("S1").setLevel(10).setVipLevel(2);

    @Before
    public void login() {
        meta("LOG_SERVER", server.url());
        meta("AD_SERVER", server.url());
        util.setUserInfo(new SyUserInfo("tok", "u1", "name"));
    }

    private void meta(String key, String value) {
        TestMeta.of(app).putString(key, value);
    }

    private Boolean vip() throws InterruptedException {
        Boolean[] answer = new Boolean[1];
        // The answer counts as true only when the user is VIP and the callback runs on the main
        // thread, so a callback on another thread also fails.
        SyPlatformFun.isVip(util, isVip -> answer[0] = isVip && Looper.myLooper() == Looper.getMainLooper());
        waitFor(() -> answer[0] != null);
        return answer[0];
    }

    @Test
    public void eachRoleReportReachesItsEndpoint() throws InterruptedException {
        String[] whats = {"server-page", "role-create-page", "role-create-succeed", "enter-game"};
        for (String what : whats) {
            SyPlatformFun.report(util, what, role);
        }
        // Four reports give four forms, and each endpoint should receive the role's own map plus
        // appkey and user_id, nothing more.
        waitFor(() -> server.forms().size() == 4);
        Map<String, String> expected = role.toMap();
        expected.put("appkey", "key1");
        expected.put("user_id", "u1");
        for (String what : whats) {
            assertEquals(expected, server.forms("/data/" + what).get(0));
        }
    }

    @Test
    public void vipComesFromServerForTheUser() throws InterruptedException {
        // After u1 reports entering the game, the test expects u1 to be VIP, while u2 with the
        // same token is not.
        SyPlatformFun.report(util, "enter-game", role);
        waitFor(() -> server.forms().size() == 1);
        assertTrue(vip());
        util.setUserInfo(new SyUserInfo("tok", "u2", "other"));
        assertEquals(false, vip());
        util.setUserInfo(new SyUserInfo("tok", "u1", "name"));
        // Port 1 on localhost takes no connection, and the failed query must answer false rather
        // than never answering.
        meta("SY_SERVER", "http://127.0.0.1:1/");
        assertEquals(false, vip());
    }

    @Test
    public void rewardedAdNeedsCodeAndReportsRewardWithRole() throws InterruptedException {
        SyPlatformFun.showStimulateAd(util, activity, "", role);
        idle();
        // An empty ad code shows no dialog and only logs, under the module's tag, a message
        // containing that key name.
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
        assertTrue(ShadowLog.getLogsForTag(SyPlatformFun.TAG).stream().anyMatch(l -> l.msg.contains("TT_PANGOLIN_AD_CODE")));

        SyPlatformFun.showStimulateAd(util, activity, "ad9", role);
        idle();
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitFor(() -> !server.forms("/ad/reward").isEmpty());
        Map<String, String> expected = new HashMap<>(Map.of("appkey", "key1", "user_id", "u1", "ad_code", "ad9",
                "role_id", "r1", "role_name", "Role", "server_id", "s1", "server_name", "S1"));
        assertEquals(expected, server.forms("/ad/reward").get(0));
    }
}
