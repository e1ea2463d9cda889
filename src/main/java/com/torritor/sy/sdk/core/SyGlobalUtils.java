/*
 * Process-wide singleton: assembly code stores the UtilFactory, DebugConfig and fetched SdkConfig
 * here, and readers get them through static or instance getters. event() returns one proxy that
 * fans each event call out to the registered callbacks.
 */
package com.torritor.sy.sdk.core;

import com.torritor.sy.sdk.core.factory.UtilFactory;
import com.torritor.sy.sdk.core.fun.SyEventCallback;
import com.torritor.sy.sdk.core.http.entity.SdkConfig;
import com.torritor.sy.sdk.core.listener.DebugConfig;
import com.torritor.sy.sdk.core.utils.Reflect;

import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * SDK 全局对象：当前的 UtilFactory 与已注册的事件
 */
public final class SyGlobalUtils {
    private static final SyGlobalUtils INSTANCE = new SyGlobalUtils();
    /**
     * Implements nothing itself, so it runs the interface's default methods; it handles Object
     * methods and any event that no registered callback overrides.
     */
    private static final SyEventCallback DEFAULT_EVENT = new SyEventCallback() {
    };

    /**
     * Holds one callback per key class, so registering the same class again replaces the earlier
     * callback.
     */
    private final Map<Class<?>, SyEventCallback> events = new ConcurrentHashMap<>();
    private final SyEventCallback event = (SyEventCallback) Proxy.newProxyInstance(
            SyEventCallback.class.getClassLoader(), new Class[]{SyEventCallback.class}, (proxy, method, args) -> {
                if (method.getDeclaringClass() == Object.class) {
                    return method.invoke(DEFAULT_EVENT, args);
                }
                boolean handled = false;
                for (SyEventCallback callback : events.values()) {
                    Method impl = callback.getClass().getMethod(method.getName(), method.getParameterTypes());
                    // isDefault is true when the class inherits the interface default unchanged,
                    // so every overriding callback runs, in map order; for example, with two
                    // registered and one overriding, only that one runs.
                    if (!impl.isDefault()) {
                        Reflect.invoke(method, args, callback);
                        handled = true;
                    }
                }
                if (!handled) {
                    Reflect.invoke(method, args, DEFAULT_EVENT);
                }
                // Return values are dropped, and callers always get null.
                return null;
            });
    /**
     * Volatile, so a value set during assembly is visible to other threads; syUtil() returns null
     * until setUtilFactory is called.
     */
    private volatile UtilFactory utilFactory;
    private volatile DebugConfig debugConfig;
    private volatile SdkConfig sdkConfig;

    private SyGlobalUtils() {
    }

    public static SyGlobalUtils instance() {
        return INSTANCE;
    }

    public static UtilFactory syUtil() {
        return INSTANCE.utilFactory;
    }

    /**
     * 事件：交给重写了该方法的已注册实现，没有时执行默认行为
     */
    public static SyEventCallback event() {
        return INSTANCE.event;
    }

    public void setUtilFactory(UtilFactory utilFactory) {
        this.utilFactory = utilFactory;
    }

    public DebugConfig getDebugConfig() {
        return debugConfig;
    }

    public void setDebugConfig(DebugConfig debugConfig) {
        this.debugConfig = debugConfig;
    }

    /**
     * 初始化时从 SY_SERVER 取得的配置，取得前为 null
     */
    public SdkConfig getSdkConfig() {
        return sdkConfig;
    }

    public void setSdkConfig(SdkConfig sdkConfig) {
        this.sdkConfig = sdkConfig;
    }

    public <T extends SyEventCallback, V extends T> void registerEvent(Class<T> kClass, V event) {
        events.put(kClass, event);
    }
}
