/*
 * FxSdkController.getSDkInfo fills three keys: sy_version, channel and platform.
 */
package com.torritor.fx.sdk.core.listener;

import java.util.Map;

/**
 * SDK 信息：发行版本、平台版本、渠道、平台；cdt 为应答时间（毫秒）
 */
public interface SdkInfoCallback {
    void result(boolean ok, Map<String, String> msg, long cdt);
}
