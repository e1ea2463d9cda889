/*
 * One box app's install state, package, name and one-key login address.
 */
package com.torritor.sy.sdk.core.fun.box.listener;

import android.net.Uri;

/**
 * 描述一种盒子应用
 */
public interface GameBoxFactory {
    boolean isInstall();

    String getBoxPackage();

    String getBoxName();

    Uri getOneKeyLoginBoxUrl();
}
