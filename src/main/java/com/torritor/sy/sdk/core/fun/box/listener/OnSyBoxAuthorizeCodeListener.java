/*
 * Callback that receives an authorization code and a Uri together.
 */
package com.torritor.sy.sdk.core.fun.box.listener;

import android.net.Uri;

public interface OnSyBoxAuthorizeCodeListener {
    void result(String authCode, Uri uri);
}
