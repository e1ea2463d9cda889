/*
 * Single Handler on the main looper, created when the class loads, for posting work to the UI
 * thread from any thread.
 */
package com.torritor.sy.sdk.core.utils.sync;

import android.os.Handler;
import android.os.Looper;

/**
 * 主线程 Handler
 */
public final class SyHandler {
    private static final Handler UI = new Handler(Looper.getMainLooper());

    private SyHandler() {
    }

    public static Handler getUi() {
        return UI;
    }
}
