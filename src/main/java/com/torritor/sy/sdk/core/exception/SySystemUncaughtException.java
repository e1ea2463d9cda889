/*
 * Unchecked wrapper built only through make, which keeps the original throwable as the cause.
 */
package com.torritor.sy.sdk.core.exception;

import android.app.Application;

/**
 * 系统未捕获异常，信息中带线程和应用包名
 */
public class SySystemUncaughtException extends RuntimeException {
    private SySystemUncaughtException(String message, Throwable cause) {
        super(message, cause);
    }

    public static SySystemUncaughtException make(Thread thread, Throwable e, Application application) {
        // Example: package a.b, thread main and a NullPointerException give "[a.b] thread main:
        // java.lang.NullPointerException".
        return new SySystemUncaughtException(String.format("[%s] thread %s: %s",
                application.getPackageName(), thread.getName(), e), e);
    }
}
