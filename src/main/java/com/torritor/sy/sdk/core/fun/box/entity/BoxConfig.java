/*
 * Serializable description of a box app: its display name, package and download URL, with plain
 * accessors. isFullConfig checks that all three are present. Because TextUtils.isEmpty treats null
 * and empty alike, an empty name fails the check just as a null one does.
 */
package com.torritor.sy.sdk.core.fun.box.entity;

import android.text.TextUtils;

import java.io.Serializable;

public class BoxConfig implements Serializable {
    private String boxName;
    private String packagePath;
    private String boxDownloadUrl;

    public String getBoxName() {
        return boxName;
    }

    public void setBoxName(String boxName) {
        this.boxName = boxName;
    }

    public String getPackagePath() {
        return packagePath;
    }

    public void setPackagePath(String packagePath) {
        this.packagePath = packagePath;
    }

    public String getBoxDownloadUrl() {
        return boxDownloadUrl;
    }

    public void setBoxDownloadUrl(String boxDownloadUrl) {
        this.boxDownloadUrl = boxDownloadUrl;
    }

    /**
     * 名称、包名、下载地址都不为空
     */
    public boolean isFullConfig() {
        return !TextUtils.isEmpty(boxName) && !TextUtils.isEmpty(packagePath) && !TextUtils.isEmpty(boxDownloadUrl);
    }
}
