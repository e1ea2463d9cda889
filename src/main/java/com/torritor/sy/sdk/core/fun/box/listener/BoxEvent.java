/*
 * Contract the box module fulfils. It takes its setup from the SDK config content and reports its
 * box type. It registers on an SDK web view and runs the one-key login check, answering through a
 * listener. It also has an onResume hook and returns the current authorization code.
 */
package com.torritor.sy.sdk.core.fun.box.listener;

import android.app.Activity;

import com.torritor.lib.jsbridge.SyWebView;
import com.torritor.sy.sdk.core.factory.ModelFactory;
import com.torritor.sy.sdk.core.fun.box.BoxType;
import com.torritor.sy.sdk.core.http.entity.SdkConfig;
import com.torritor.sy.sdk.core.web.WebFragment;

/**
 * 盒子模块
 */
public interface BoxEvent extends ModelFactory {
    void boxConfigInit(SdkConfig content);

    BoxType getBoxType();

    void boxInitRegisterWebView(WebFragment fragment, SyWebView webView);

    void boxCheckOneKeyLogin(Activity activity, BoxOneKeyCheckResultListener listener);

    void boxOnResume(Activity activity);

    String boxGetAuthCode();
}
