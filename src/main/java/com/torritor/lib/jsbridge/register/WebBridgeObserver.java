/*
 * Empty marker type for objects passed to SyWebView.register.
 */
package com.torritor.lib.jsbridge.register;

public interface WebBridgeObserver {
}
