/*
 * Creates a JDK dynamic proxy for the single interface type, using its class loader, and sends
 * each call to handler.
 */
package com.torritor.auto.service;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Proxy;

/**
 * 动态代理
 */
public final class Auto {
    private Auto() {
    }

    @SuppressWarnings("unchecked")
    public static <T> T proxy(Class<T> type, InvocationHandler handler) {
        return (T) Proxy.newProxyInstance(type.getClassLoader(), new Class[]{type}, handler);
    }
}
