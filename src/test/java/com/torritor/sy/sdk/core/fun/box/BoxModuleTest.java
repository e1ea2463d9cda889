/*
 * Tests BoxModule's bridge handlers and dialogs for opening, installing and logging in through an
 * external box app. setUp builds a module on a plain activity for user 42. boxType feeds a config
 * whose loginType picks the box; here 2 is paired with the WX box package and 3 with the BT box
 * package. installPackage decides whether a box counts as installed, and openPage registers the
 * handlers on a test page. Tests then read the started intents, the dialogs found by tag and the
 * auth code in box links.
 */
package com.torritor.sy.sdk.core.fun.box;

import android.Manifest;
import android.app.Activity;
import android.app.DialogFragment;
import android.content.Intent;
import android.net.Uri;
import android.support.v4.app.FragmentActivity;

import com.torritor.sy.sdk.core.fun.PageTestBase;
import com.torritor.sy.sdk.core.fun.box.bt.BtBox;
import com.torritor.sy.sdk.core.fun.box.dialog.BoxInstallDialog;
import com.torritor.sy.sdk.core.fun.box.dialog.BtInstallFinishToSkipDialog;
import com.torritor.sy.sdk.core.fun.box.wx.WxBox;
import com.torritor.sy.sdk.core.http.entity.SdkConfig;
import com.torritor.sy.sdk.core.utils.Safe;
import com.torritor.sy.sdk.core.utils.activity.ActUtil;
import com.torritor.sy.sdk.core.web.login.SyUserInfo;
import com.torritor.wx.fx.sdk.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class BoxModuleTest extends PageTestBase {
    /**
     * The auth code expected in box links: the MD5 of token tok, user id 42 and app key key1,
     * joined in that order.
     */
    private static final String AUTH_CODE = Safe.calculate("tok42key1", Safe.Type.MD5);

    private BoxModule box;
    /**
     * Each answer given to boxCheckOneKeyLogin's callback, in order; true comes from choosing the
     * box login.
     */
    private final List<Boolean> useWxLogin = new ArrayList<>();

    @Before
    public void setUp() {
        box = new BoxModule(util);
        box.init(activity);
        util.setUserInfo(new SyUserInfo("tok", "42", "13800000000"));
    }

    private void boxType(int loginType) {
        // A config holding only loginType; for example boxType(3) sends {"loginType":3}.
        box.boxConfigInit(util.from("{\"loginType\":" + loginType + "}", SdkConfig.class));
    }

    private DialogFragment appDialog(String tag) {
        // Dialog fragment commits run later, so pending transactions are executed first; the
        // lookup uses whatever the activity field holds now, which openPage and recreate replace.
        activity.getFragmentManager().executePendingTransactions();
        return (DialogFragment) activity.getFragmentManager().findFragmentByTag(tag);
    }

    @Test
    public void diyIntentReplacesParamsAndOpensUrlOrInstalledBox() {
        openPage(box::boxInitRegisterWebView);
        fromPage("sendSyDiyIntent", "{\"url\":\"http://h/p?pkg=${package}&key=${sdkAppKey}&uid=${userId}&ch=${channelId}\"}");
        Intent web = nextStarted();
        assertEquals(Intent.ACTION_VIEW, web.getAction());
        // Each placeholder is replaced: ${package} by the package name, ${sdkAppKey} by key1,
        // ${userId} by 42 and ${channelId} by ch7.
        assertEquals("http://h/p?pkg=" + app.getPackageName() + "&key=key1&uid=42&ch=ch7", web.getDataString());
        assertTrue((web.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);

        installPackage("com.x.box");
        // With its package installed, the box link opens directly, with no download or dialog.
        fromPage("sendSyDiyIntent", "{\"url\":\"xbox://open?uid=${userId}\",\"boxConfig\":"
                + "{\"boxName\":\"X\",\"packagePath\":\"com.x.box\",\"boxDownloadUrl\":\"http://h/x.apk\"}}");
        assertEquals("xbox://open?uid=42", nextStarted().getDataString());
    }

    @Test
    public void emptyUrlOrPartialBoxConfigOpensNothing() {
        openPage(box::boxInitRegisterWebView);
        fromPage("sendSyDiyIntent", "{\"url\":\"\"}");
        // A boxConfig without boxDownloadUrl, like an empty url, starts nothing and asks for no
        // install.
        fromPage("sendSyDiyIntent", "{\"url\":\"xbox://open\",\"boxConfig\":{\"boxName\":\"X\",\"packagePath\":\"com.x.box\"}}");
        assertNull(nextStarted());
        assertNull(activity.getSupportFragmentManager().findFragmentByTag(BoxInstallDialog.FRAGMENT_TAG));
    }

    @Test
    public void missingBoxIsDownloadedInstalledAndOpenedWithAuthCodeOnReturn() throws Exception {
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        openPage(box::boxInitRegisterWebView);
        fromPage("sendSyDiyIntent", "{\"url\":\"wxbt://com.torritor.bt.box/app/main?k=${sdkAppKey}\",\"boxConfig\":"
                + "{\"boxName\":\"BT\",\"packagePath\":\"com.torritor.bt.box\",\"boxDownloadUrl\":\"" + server.url() + "download/box.apk\"}}");
        BoxInstallDialog ask = (BoxInstallDialog) activity.getSupportFragmentManager().findFragmentByTag(BoxInstallDialog.FRAGMENT_TAG);
        ask.getDialog().findViewById(R.id.tvDownload).performClick();

        Intent install = waitStarted();
        assertEquals("application/vnd.android.package-archive", install.getType());
        // The APK is shared through the SDK's own file provider authority, package name plus
        // .sy.fileprovider, with read access granted to the installer.
        assertEquals(app.getPackageName() + ".sy.fileprovider", install.getData().getAuthority());
        assertTrue((install.getFlags() & Intent.FLAG_GRANT_READ_URI_PERMISSION) != 0);
        assertEquals(300 * 1024, new File(app.getCacheDir(), "download/box/box.apk").length());
        assertTrue(pageCalls().size() > 1);
        assertEquals("btBoxDownloadProgress:盒子下载中，当前进度100%", lastPageCall());

        installPackage(BtBox.BT_BOX_PACKAGE);
        // Once the box is installed, the resume shows the finish dialog; its start button opens
        // the saved link with userId, phone, authCode and pkgName appended, and finishes the
        // activity.
        box.boxOnResume(activity);
        appDialog(BtInstallFinishToSkipDialog.FRAGMENT_TAG).getDialog().findViewById(R.id.sdk_start).performClick();
        Uri uri = waitStarted().getData();
        assertEquals("wxbt://com.torritor.bt.box/app/main?k=key1&userId=42&phone=13800000000&authCode=" + AUTH_CODE
                + "&pkgName=" + app.getPackageName(), uri.toString());
        assertTrue(activity.isFinishing());
        // A second resume shows no dialog, so the prompt comes only once.
        box.boxOnResume(activity);
        assertNull(appDialog(BtInstallFinishToSkipDialog.FRAGMENT_TAG));
    }

    @Test
    public void btBoxHandlersOpenBoxPagesWithKeysAndAuthCode() throws Exception {
        boxType(3);
        installPackage(BtBox.BT_BOX_PACKAGE);
        openPage(box::boxInitRegisterWebView);
        fromPage("boxSkipAnyPage2Sdk", "{\"routePath\":\"/gift/1\"}");
        // Opening a box page waits on the auth code from the server, hence waitStarted.
        Uri any = waitStarted().getData();
        assertEquals("/app/main", any.getPath());
        assertEquals(Arrays.asList("/gift/1", "key1", util.appName(), app.getPackageName(), AUTH_CODE),
                Arrays.asList(any.getQueryParameter("routePath"), any.getQueryParameter("appKey"),
                        any.getQueryParameter("appName"), any.getQueryParameter("pkgName"), any.getQueryParameter("authCode")));

        fromPage("gameDetail2sdk", "{\"appKey\":\"game9\"}");
        Uri detail = waitStarted().getData();
        assertEquals("/app/gameDetail", detail.getPath());
        assertEquals("game9", detail.getQueryParameter("appKey"));
        // The detail page takes appKey from the message and carries no routePath.
        assertNull(detail.getQueryParameter("routePath"));

        fromPage("boxLoginFail2Sdk", "fail");
        // A login failure reported by the box closes the page's activity.
        assertTrue(activity.isFinishing());
    }

    @Test
    public void wxBoxEventsOpenBoxPagesAndLoginFailCloses() throws Exception {
        boxType(2);
        installPackage(WxBox.WX_BOX_PACKAGE);
        openPage(box::boxInitRegisterWebView);
        fromPage("skipWXBox2Sdk", "{\"event\":\"boxAnyPage\",\"syAppKey\":\"game9\",\"routePath\":\"/r\"}");
        Uri uri = waitStarted().getData();
        // The page parameters come first, then userId, phone, authCode and a second pkgName, added
        // to box links.
        assertEquals("wxsy://com.torritor.wx.box/app/main?routePath=%2Fr&appKey=game9&appName=" + Uri.encode(util.appName())
                + "&pkgName=" + app.getPackageName() + "&userId=42&phone=13800000000&authCode=" + AUTH_CODE + "&pkgName=" + app.getPackageName(), uri.toString());

        fromPage("skipWXBox2Sdk", "{\"event\":\"boxLoginFail\"}");
        assertTrue(activity.isFinishing());
    }

    @Test
    public void boxIsNotOpenedWhenServerRefusesAuthCode() throws Exception {
        util.setUserInfo(new SyUserInfo());
        boxType(3);
        installPackage(BtBox.BT_BOX_PACKAGE);
        openPage(box::boxInitRegisterWebView);
        // No intent is expected here, so a fixed 300 ms sleep and an idle replace waitFor, which
        // would fail the test.
        fromPage("moreGift2sdk", "{}");
        Thread.sleep(300);
        idle();
        assertNull(nextStarted());
    }

    @Test
    public void oneKeyLoginWithoutInstalledBoxUsesOwnLogin() {
        // The first call comes before any config, the second with the BT type but no BT box
        // installed; both answer false without a dialog.
        box.boxCheckOneKeyLogin(activity, useWxLogin::add);
        boxType(3);
        box.boxCheckOneKeyLogin(activity, useWxLogin::add);
        assertEquals(Arrays.asList(false, false), useWxLogin);
    }

    @Test
    public void oneKeyLoginDialogTakesBoxAuthCodeOrOtherLogin() {
        boxType(2);
        installPackage(WxBox.WX_BOX_PACKAGE);
        box.boxCheckOneKeyLogin(activity, useWxLogin::add);
        appDialog("box-one-key-login").getDialog().findViewById(R.id.wx_btn_bt_login).performClick();
        ShadowActivity.IntentForResult login = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(WxBox.WX_BOX_LOGIN, login.intent.getData());
        // The result goes through ActUtil's result dispatch, as the activity would forward it, and
        // its authCode becomes the module's auth code.
        ActUtil.onActivityResult(login.requestCode, Activity.RESULT_OK, new Intent().putExtra("authCode", "code9"));
        assertEquals(Arrays.asList(true), useWxLogin);
        assertEquals("code9", box.boxGetAuthCode());
        assertNull(appDialog("box-one-key-login"));

        box.boxCheckOneKeyLogin(activity, useWxLogin::add);
        // Choosing another login answers false.
        appDialog("box-one-key-login").getDialog().findViewById(R.id.wx_tv_other_login_type).performClick();
        assertEquals(Arrays.asList(true, false), useWxLogin);
    }

    @Test
    public void dialogsRebuiltBySystemCloseThemselves() {
        boxType(2);
        installPackage(WxBox.WX_BOX_PACKAGE);
        ActivityController<FragmentActivity> controller = Robolectric.buildActivity(FragmentActivity.class).setup();
        box.boxCheckOneKeyLogin(controller.get(), useWxLogin::add);
        BoxInstallDialog.createAndShow(controller.get().getSupportFragmentManager(), "BT", v -> {
        });
        idle();
        // Recreating restores fragments into the new activity, and both dialogs are expected to
        // dismiss themselves instead of reappearing.
        activity = controller.recreate().get();
        idle();
        assertNull(appDialog("box-one-key-login"));
        assertNull(activity.getSupportFragmentManager().findFragmentByTag(BoxInstallDialog.FRAGMENT_TAG));
    }
}
