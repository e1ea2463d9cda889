package com.torritor.sy.sdk.core.config.meta;

/**
 * manifest meta-data 的键名，各 SDK 风味可以换名
 */
public interface MetaDataNameFactory {
    default String appKey() {
        return "WX_APPKEY";
    }

    default String channelId() {
        return "WX_CHANNEL_ID";
    }
}
