package com.torritor.sy.sdk.core.fun.apk.update;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.torritor.sy.sdk.core.fun.PageTestBase;
import com.torritor.sy.sdk.wx.BuildConfig;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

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
        info.setLongVersionCode(234);
        fromPage("getApkUpdateMessage", null);
        JsonObject message = JsonParser.parseString(lastPageCall().substring("answer:".length())).getAsJsonObject();
        assertEquals(BuildConfig.SDK_VERSION, message.get("sdkVersion").getAsString());
        assertEquals(Arrays.asList("key1", "ch7", "2.3.4", "234"), Arrays.asList(message.get("appKey").getAsString(),
                message.get("channelId").getAsString(), message.get("apkVersionName").getAsString(),
                message.get("apkVersionCode").getAsString()));
    }

    @Test
    public void downloadWithoutEntityUrlOrPermissionAnswersFalse() {
        fromPage("doDownloadFile", null);
        fromPage("doDownloadFile", "{}");
        fromPage("doDownloadFile", "{\"url\":\"" + server.url() + "download/update.apk\"}");
        ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
        util.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, new int[]{PackageManager.PERMISSION_DENIED});
        assertEquals(Arrays.asList("answer:false", "answer:false", "answer:false"), pageCalls());
    }

    @Test
    public void downloadNotifiesPageAndStartsInstall() throws Exception {
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        fromPage("doDownloadFile", "{\"url\":\"" + server.url() + "download/update.apk\"}");
        Intent install = waitStarted();
        assertEquals("application/vnd.android.package-archive", install.getType());
        assertTrue(install.getData().getPath().endsWith("/download/apk/update.apk"));
        assertEquals(300 * 1024, new File(app.getCacheDir(), "download/apk/update.apk").length());
        assertEquals("answer:true", pageCalls().get(0));
        assertTrue(pageCalls().contains("notifyDownloadProgress:100.00"));
        assertEquals("notifyDownloadSuccess:", lastPageCall());
    }
}
