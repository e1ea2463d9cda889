package com.torritor.sy.sdk.core.fun.error.exce;

public final class SyErrorEvent$_CC {
    public static void $default$throwErr(SyErrorEvent event, Throwable t) {
        event.throwErr(null, t);
    }

    public static void $default$throwErr(SyErrorEvent event, String msg, Throwable t) {
        event.throwErr(msg, t, () -> {});
    }
}
