package com.torritor.sy.sdk;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.pm.ApplicationInfo;
import android.os.Bundle;

/**
 * The application's manifest meta-data, changed at run time to point settings (hosts, keys) at this machine.
 */
public final class TestMeta {
    private TestMeta() {
    }

    public static Bundle of(Application app) {
        ApplicationInfo info = shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).applicationInfo;
        if (info.metaData == null) {
            info.metaData = new Bundle();
        }
        return info.metaData;
    }
}
