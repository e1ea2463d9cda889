/*
 * Holds the SDK version, app key, channel id and APK version name and code, all as strings, the
 * version code included. Only setters exist, so no method of this class reads the fields back.
 */
package com.torritor.sy.sdk.core.fun.apk.update;

/**
 * 交给页面判断是否需要更新的版本信息
 */
public class ApkUpdateMessage {
    private String sdkVersion;
    private String appKey;
    private String channelId;
    private String apkVersionName;
    private String apkVersionCode;

    public void setSdkVersion(String sdkVersion) {
        this.sdkVersion = sdkVersion;
    }

    public void setAppKey(String appKey) {
        this.appKey = appKey;
    }

    public void setChannelId(String channelId) {
        this.channelId = channelId;
    }

    public void setApkVersionName(String apkVersionName) {
        this.apkVersionName = apkVersionName;
    }

    public void setApkVersionCode(String apkVersionCode) {
        this.apkVersionCode = apkVersionCode;
    }
}
