/*
 * Supplies the manifest meta-data key names YW_APPKEY and YW_CHANNEL_ID, used to read the app key
 * and the channel id.
 */
package com.torritor.sy.sdk.yw;

import com.torritor.sy.sdk.core.config.meta.MetaDataNameFactory;

public class YwMetaDataNameFactoryImpl implements MetaDataNameFactory {
    @Override
    public String appKey() {
        return "YW_APPKEY";
    }

    @Override
    public String channelId() {
        return "YW_CHANNEL_ID";
    }
}
