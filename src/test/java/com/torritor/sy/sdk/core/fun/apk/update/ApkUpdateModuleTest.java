package com.torritor.sy.sdk.core.fun.apk.update;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.webkit.WebView;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.torritor.sy.sdk.core.fun.PageTestBase;
import com.torritor.sy.sdk.wx.BuildConfig;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.Arrays;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ApkUpdateModuleTest extends PageTestBase {

    @Before
    public void setUp() {
        ApkUpdateModule module = new ApkUpdateModule(util);
        openPage(module::apkUpdateModuleRegisterWebView);
    }

    @Test
    public void updateMessageCarriesVersionsAndKeys() {
        PackageInfo info = shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName());
        info.versionName = "2.3.4";
        // Both version fields come from this package record, with the code reported as the string
        // 234.
        info.setLongVersionCode(234);
        fromPage("getApkUpdateMessage", null);
        JsonObject message = JsonParser.parseString(lastPageCall().substring("answer:".length())).getAsJsonObject();
        assertEquals(BuildConfig.SDK_VERSION, message.get("sdkVersion").getAsString());
        assertEquals(Arrays.asList("key1", "ch7", "2.3.4", "234"), Arrays.asList(message.get("appKey").getAsString(),
                message.get("channelId").getAsString(), message.get("apkVersionName").getAsString(),
                message.get("apkVersionCode").getAsString()));
    }

    /** answers the page activity's permission request as the system does: a result to the request it started */
    private void answerPermission(int grant) {
        // Takes the permission request the page's activity started, and replies with a single
        // grant value, matching a one-permission request.
        Intent request = nextStarted();
        shadowOf(activity).receiveResult(request, Activity.RESULT_OK, new Intent()
                .putExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_NAMES, request.getStringArrayExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_NAMES))
                .putExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_RESULTS, new int[]{grant}));
    }

    @Test
    public void downloadWaitsForPermissionAnswerOnPagesActivity() throws Exception {
        // A missing or empty payload is answered false without asking for permission, so the
        // request answered below belongs to the third call.
        fromPage("doDownloadFile", null);
        fromPage("doDownloadFile", "{}");
        String file = "{\"url\":\"" + server.url() + "download/update.apk\"}";
        fromPage("doDownloadFile", file);
        answerPermission(PackageManager.PERMISSION_DENIED);
        assertEquals("如需要更新，请给予文件写入权限。", ShadowToast.getTextOfLatestToast());
        assertEquals(Arrays.asList("answer:false", "answer:false", "answer:false"), pageCalls());

        fromPage("doDownloadFile", file);
        answerPermission(PackageManager.PERMISSION_GRANTED);
        // The fourth answer follows the grant, and the download then runs in the background until
        // the install intent appears.
        assertEquals("answer:true", pageCalls().get(3));
        assertEquals("application/vnd.android.package-archive", waitStarted().getType());
    }

    @Test
    public void downloadNotifiesPageAndStartsInstall() throws Exception {
        // With the permission granted up front no request is started, so waitStarted finds the
        // install intent.
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        fromPage("doDownloadFile", "{\"url\":\"" + server.url() + "download/update.apk\"}");
        Intent install = waitStarted();
        assertEquals("application/vnd.android.package-archive", install.getType());
        assertTrue(install.getData().getPath().endsWith("/download/apk/update.apk"));
        // 300 * 1024 is 307200 bytes, the full download written under the cache dir's download/apk
        // folder.
        assertEquals(300 * 1024, new File(app.getCacheDir(), "download/apk/update.apk").length());
        assertEquals("answer:true", pageCalls().get(0));
        assertTrue(pageCalls().contains("notifyDownloadProgress:100.00"));
        // Progress notifications come in between, and the success notification carries empty data.
        assertEquals("notifyDownloadSuccess:", lastPageCall());

        // a page of another origin in the same web view is refused
        ((WebView) page.getView().findViewById(com.torritor.wx.fx.sdk.R.id.syWebView)).loadUrl("http://127.0.0.2/");
        fromPage("doDownloadFile", "{\"url\":\"" + server.url() + "download/update.apk\"}");
        // Only the web view's URL changed, yet the same module now refuses because the page's
        // origin differs from the one it was opened on.
        assertEquals("answer:false", lastPageCall());
    }
}
