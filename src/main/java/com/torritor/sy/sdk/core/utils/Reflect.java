/*
 * Reflective method calls with two error styles. invokeThrow unwraps the invoked method's own
 * exception and rethrows it. invoke prints any failure and returns null instead.
 */
package com.torritor.sy.sdk.core.utils;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

/**
 * 反射调用
 */
public final class Reflect {
    private Reflect() {
    }

    /**
     * 调用方法，异常只打印
     */
    public static Object invoke(Method method, Object[] args, Object target) {
        try {
            return invokeThrow(method, args, target);
        } catch (Throwable e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * 调用方法，抛出被调用方法自身的异常
     */
    public static Object invokeThrow(Method method, Object[] args, Object target) throws Throwable {
        try {
            // Also opens private and protected methods, which Lifecycle's declared-method scan
            // relies on.
            method.setAccessible(true);
            return method.invoke(target, args);
        } catch (InvocationTargetException e) {
            // InvocationTargetException only wraps the target's throwable, so rethrowing the cause
            // shows callers the real error. Other reflection errors propagate unchanged.
            throw e.getCause();
        }
    }
}
