/*
 * Assembles the SDK when initApplication first arrives, and again whenever a different Application
 * is passed; every proxied call then goes to the resulting dispatcher. Subclasses supply the
 * flavor configuration, debug config and splash config used during assembly. Calls made before any
 * initApplication are logged and answered with a default value.
 */
package com.torritor.sy.sdk.core;

import android.app.Application;
import android.util.Log;

import com.torritor.auto.service.Auto;
import com.torritor.sy.sdk.core.config.meta.MetaDataNameFactory;
import com.torritor.sy.sdk.core.entity.ConfigParams;
import com.torritor.sy.sdk.core.entity.WebUrlSuffix;
import com.torritor.sy.sdk.core.factory.SdkFactory;
import com.torritor.sy.sdk.core.factory.UtilFactory;
import com.torritor.sy.sdk.core.fun.apk.update.ApkUpdateEvent;
import com.torritor.sy.sdk.core.fun.apk.update.ApkUpdateModule;
import com.torritor.sy.sdk.core.fun.box.BoxModule;
import com.torritor.sy.sdk.core.fun.box.listener.BoxEvent;
import com.torritor.sy.sdk.core.fun.error.exce.SyErrorEvent;
import com.torritor.sy.sdk.core.fun.error.exce.SyErrorImpl;
import com.torritor.sy.sdk.core.fun.floatball.FloatBall;
import com.torritor.sy.sdk.core.fun.floatball.SyFloatBall;
import com.torritor.sy.sdk.core.fun.splash.config.SplashConfig;
import com.torritor.sy.sdk.core.http.ReqServer;
import com.torritor.sy.sdk.core.listener.DebugConfig;
import com.torritor.sy.sdk.core.utils.Utils;

import java.lang.reflect.Array;
import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.util.EnumMap;
import java.util.Map;

/**
 * SdkFactory 代理的 InvocationHandler：initApplication（每个 Application 一次）按风味的配置组装 SDK，之后每个调用交给 SDKInvocationHandler
 */
public abstract class AbstractSySDKFactory implements InvocationHandler {
    public static final String TAG = "sy-sdk-factory";
    /**
     * Uses only the interface's default key names; override metaDataName to rename them.
     */
    private static final MetaDataNameFactory META_DATA_NAME = new MetaDataNameFactory() {
    };

    private Application application;
    private SDKInvocationHandler handler;

    protected abstract ConfigParams configParams();

    public MetaDataNameFactory metaDataName() {
        return META_DATA_NAME;
    }

    protected abstract DebugConfig getDebugConfig(UtilFactory utilFactory);

    protected abstract SplashConfig getSplashConfig();

    protected Map<WebUrlSuffix, String> makeWebUrlMap() {
        return new EnumMap<>(WebUrlSuffix.class);
    }

    @Override
    public Object invoke(Object proxy, Method method, Object[] args) throws Throwable {
        SDKInvocationHandler h;
        synchronized (this) {
            // The same Application again keeps the current SDK, while a different one rebuilds it
            // and replaces the global UtilFactory and DebugConfig.
            if ("initApplication".equals(method.getName()) && application != args[0]) {
                application = (Application) args[0];
                // Built under the lock, so concurrent calls wait for a finished SDK.
                handler = build(application);
            }
            h = handler;
        }
        if (h == null) {
            Log.e(TAG, "invoke " + method.getName() + ": initApplication first");
            Class<?> type = method.getReturnType();
            // A proxy method with a primitive return cannot return null, so the zero value is read
            // from a one-element array: boolean gives false and int gives 0, while void and object
            // types give null.
            return type.isPrimitive() && type != void.class ? Array.get(Array.newInstance(type, 1), 0) : null;
        }
        // Dispatch runs outside the lock, so long calls do not block other threads.
        return h.invoke(proxy, method, args);
    }

    private SDKInvocationHandler build(Application application) {
        UtilFactory utilFactory = new UtilFactory(application, configParams(), metaDataName());
        // Published before getDebugConfig and module construction, so code that reads
        // SyGlobalUtils.syUtil() during assembly sees the new factory.
        SyGlobalUtils.instance().setUtilFactory(utilFactory);
        DebugConfig debugConfig = getDebugConfig(utilFactory);
        SyGlobalUtils.instance().setDebugConfig(debugConfig);
        utilFactory.setHostMap(Utils.stringMapToEnumMap(debugConfig.getConfig(), ReqServer.class));
        SyErrorImpl syError = new SyErrorImpl(utilFactory);
        FloatBall floatBall = new SyFloatBall(utilFactory);
        // The core receives an SdkFactory that Auto.proxy makes over this same handler.
        SdkFactory core = new SySdkCore(utilFactory, syError, Auto.proxy(SdkFactory.class, this));
        return new SDKInvocationHandler.Builder(core, utilFactory)
                .register(BoxEvent.class, new BoxModule(utilFactory))
                .register(ApkUpdateEvent.class, new ApkUpdateModule(utilFactory))
                .register(SyErrorEvent.class, syError)
                .register(FloatBall.class, floatBall)
                .registerEvent(FloatBall.class, floatBall)
                .registerEvent(SplashConfig.class, getSplashConfig())
                .build();
    }
}
