/*
 * Dispatches calls made on an SdkFactory proxy: each call runs first on the base channel SDK, then
 * on every module plugin registered under the method's declaring interface. Calls to ActivityInit
 * methods are first redirected through a guidance flow (splash, user-protocol consent, optional
 * delay, phone-state permission) before that dispatch happens. A Builder gathers the base SDK,
 * plugins, event callbacks and annotation-driven lifecycles, and it is the only way to create a
 * handler. LifecycleUtil forwards a registered activity's lifecycle events to an ActivityLifecycle
 * proxy that Auto.proxy builds from this handler.
 */
package com.torritor.sy.sdk.core;

import android.Manifest;
import android.app.Activity;
import android.arch.lifecycle.Lifecycle;
import android.arch.lifecycle.LifecycleObserver;
import android.arch.lifecycle.OnLifecycleEvent;
import android.os.Build;
import android.support.v4.app.FragmentActivity;

import com.torritor.auto.service.Auto;
import com.torritor.sy.sdk.core.entity.SyInitConfig;
import com.torritor.sy.sdk.core.exception.SyFunctionException;
import com.torritor.sy.sdk.core.factory.ActivityLifecycle;
import com.torritor.sy.sdk.core.factory.AnnotationLifecycleImpl;
import com.torritor.sy.sdk.core.factory.ModelFactory;
import com.torritor.sy.sdk.core.factory.SdkFactory;
import com.torritor.sy.sdk.core.factory.UtilFactory;
import com.torritor.sy.sdk.core.fun.SyEventCallback;
import com.torritor.sy.sdk.core.listener.ActivityInit;
import com.torritor.sy.sdk.core.listener.InitCallback;
import com.torritor.sy.sdk.core.listener.LoadUtilFactory;
import com.torritor.sy.sdk.core.plugin.AppMarket;
import com.torritor.sy.sdk.core.utils.ListUtil;
import com.torritor.sy.sdk.core.utils.Reflect;
import com.torritor.sy.sdk.core.utils.sync.SyHandler;
import com.torritor.sy.sdk.plugin.propocol.view.OnUserProtocolResponseListener;
import com.torritor.sy.sdk.plugin.propocol.view.UserProtocolActivity;

import java.lang.ref.WeakReference;
import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class SDKInvocationHandler implements InvocationHandler {
    public static final String TAG = "sy-invoke";
    /**
     * The handler shares the Builder object itself, so plugins registered on that builder after
     * build still take part in this handler's dispatch.
     */
    private final Builder builder;
    private final LifecycleUtil lifecycleUtil;

    /**
     * 私有构造方法 一定要通过 builder获取实例对象
     *
     * @param builder 建造者
     */
    private SDKInvocationHandler(Builder builder) {
        this.builder = builder;
        // Lifecycle events observed by LifecycleUtil go to a proxy that Auto.proxy builds from
        // ActivityLifecycle and this handler.
        lifecycleUtil = new LifecycleUtil(Auto.proxy(ActivityLifecycle.class, this));
    }

    @Override
    public Object invoke(Object proxy, final Method method, final Object[] args) throws Throwable {
        // Only methods declared on ActivityInit are diverted. They are invoked on a GuidanceCheck,
        // whose invokeInit later performs the real dispatch, and the result of that proxyInvoke is
        // discarded.
        if (method.getDeclaringClass() == ActivityInit.class) {
            return Reflect.invoke(method, args, new GuidanceCheck() {
                @Override
                void invokeInit() {
                    proxyInvoke(proxy, method, args);
                }
            });
        }
        return proxyInvoke(proxy, method, args);
    }

    /**
     * 代理执行流程
     *
     * @param proxy  代理对象
     * @param method 反射的方法
     * @param args   反射方法的参数
     * @return 反射方法的返回值
     */
    private Object proxyInvoke(Object proxy, Method method, Object[] args) {
        //执行 builder.sdkFactory 的方法
        Class<?> methodClass = method.getDeclaringClass();
        // Stays null when the base SDK call throws.
        Object result = null;
        try {
            result = Reflect.invokeThrow(method, args, builder.sdkFactory);
        } catch (SyFunctionException e) {
            return result;
        } catch (Throwable e) {
            e.printStackTrace();
        }

        //是否包含当前class的factory 如果包含 应该也要反射执行
        if (builder.modelMap.containsKey(methodClass)) {
            List<ModelFactory> factoryList = builder.modelMap.get(methodClass);
            if (ListUtil.isNotEmpty(factoryList)) {
                // Plugins run in registration order. For ActivityLifecycle and ActivityInit, the
                // annotation lifecycle bridge added in the Builder constructor comes first.
                for (ModelFactory modelFactory : factoryList) {
                    Reflect.invoke(method, args, modelFactory);
                }
            }
        }
        return result;
    }

    /**
     * 前置 activity内 初始化检测
     */
    public abstract static class GuidanceCheck implements ActivityInit {
        @Override
        public void init(Activity activity, SyInitConfig config, InitCallback callback) {
            // The splash comes first; its completion callback then chooses between skipping the
            // user protocol and showing it.
            SyGlobalUtils.event().showSplash(activity, config, () -> {
                // If SHOW_PROTOCOL metadata is exactly "false", consent is recorded without
                // showing the protocol. Any other value, including the default "true", shows it.
                if ("false".equals(SyGlobalUtils.syUtil().getMetaData("SHOW_PROTOCOL", "true"))) {
                    UserProtocolActivity.setAgree(activity, true);
                    toInit(activity);
                } else {
                    // Both protocol values come from metadata and default to null when absent.
                    // Declining exits the app, so invokeInit is not reached on that path.
                    UserProtocolActivity.toSkip(activity, SyGlobalUtils.syUtil().getMetaData("WX_PROTOCOL_USER", null), SyGlobalUtils.syUtil().getMetaData("WX_PROTOCOL_PRIVATE", null), new OnUserProtocolResponseListener() {
                        @Override
                        public void agree() {
                            toInit(activity);
                        }

                        @Override
                        public void unAgree() {
                            SyGlobalUtils.syUtil().exitApp(activity);
                        }
                    });
                }
            });
        }

        private void toInit(Activity activity) {
            // Init waits 2000 ms on the UI handler only when AppMarket.isLive() is true and
            // WX_LAZY_INIT is "true"; otherwise it continues immediately.
            if (AppMarket.isLive() && "true".equals(SyGlobalUtils.syUtil().getMetaData("WX_LAZY_INIT", "false"))) {
                SyHandler.getUi().postDelayed(() -> agreeInvoke(activity), 2000);
            } else {
                agreeInvoke(activity);
            }
        }

        private void agreeInvoke(Activity activity) {
            //android 10 不需要动态权限
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                invokeInit();
            } else {
                // Below Android 10, invokeInit runs from the permission callback, and that
                // callback does not check its success flag.
                SyGlobalUtils.syUtil().reqPerm(activity, new String[]{Manifest.permission.READ_PHONE_STATE}, success -> invokeInit());
            }
        }

        /**
         * 调用初始化
         */
        abstract void invokeInit();
    }

    /**
     * 绑定 activity 的生命周期
     *
     * @param activity 需要绑定的 activity
     */
    public void registerLifecycle(FragmentActivity activity) {
        lifecycleUtil.register(activity);
    }

    /**
     * 生命周期绑定
     */
    public static class LifecycleUtil implements LifecycleObserver {

        /**
         * Starts empty, so events before register pass a null activity. The weak reference does
         * not keep the activity reachable.
         */
        private WeakReference<FragmentActivity> activityWeakReference = new WeakReference<>(null);
        private final ActivityLifecycle lifecycle;

        public LifecycleUtil(ActivityLifecycle lifecycle) {
            this.lifecycle = lifecycle;
        }

        public void register(FragmentActivity activity) {
            // Only the latest registered activity is tracked. Events from any lifecycle this
            // observer was added to are reported with that newest activity.
            activityWeakReference = new WeakReference<>(activity);
            activity.getLifecycle().addObserver(this);
        }

        @OnLifecycleEvent(Lifecycle.Event.ON_CREATE)
        public void onCreate() {
            // The second argument is always null here.
            lifecycle.onCreate(activityWeakReference.get(), null);
        }

        @OnLifecycleEvent(Lifecycle.Event.ON_START)
        public void onStart() {
            lifecycle.onStart(activityWeakReference.get());
        }

        @OnLifecycleEvent(Lifecycle.Event.ON_RESUME)
        public void onResume() {
            lifecycle.onResume(activityWeakReference.get());
        }

        @OnLifecycleEvent(Lifecycle.Event.ON_PAUSE)
        public void onPause() {
            lifecycle.onPause(activityWeakReference.get());
        }

        @OnLifecycleEvent(Lifecycle.Event.ON_STOP)
        public void onStop() {
            lifecycle.onStop(activityWeakReference.get());
        }

        @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
        public void onDestroy() {
            lifecycle.onDestroy(activityWeakReference.get());
        }

    }

    /**
     * 建造者
     */
    public static class Builder {
        /**
         * 维护一个执行方法的列表
         */
        private final Map<Class<?>, List<ModelFactory>> modelMap;
        /**
         * 基础的渠道SDK实例
         */
        private final SdkFactory sdkFactory;
        private final UtilFactory utilFactory;
        /**
         * This same list object is handed to AnnotationLifecycleImpl in the constructor, and
         * registerLifecycle keeps appending to it afterwards.
         */
        private final List<com.torritor.sy.sdk.core.utils.lifecycle.Lifecycle> annotationLifecycleList;

        public Builder(SdkFactory sdkFactory, UtilFactory utilFactory) {
            this.sdkFactory = sdkFactory;
            this.utilFactory = utilFactory;
            modelMap = new HashMap<>();
            annotationLifecycleList = new ArrayList<>();
            AnnotationLifecycleImpl annotationLifecycle = new AnnotationLifecycleImpl(annotationLifecycleList);
            // The bridge is registered first under both interfaces, so it precedes every plugin
            // registered later for them.
            putFactory(ActivityLifecycle.class, annotationLifecycle);
            putFactory(ActivityInit.class, annotationLifecycle);
        }

        /**
         * 注册模块插件
         *
         * @param kClass     模块列表
         * @param factoryVal 模块插件实例
         * @param <K>        基类
         * @param <V>        继承K的插件类
         * @return 当前构建者
         */
        public <K extends ModelFactory, V extends K> Builder register(Class<K> kClass, V factoryVal) {
            // A null plugin is ignored and the builder is returned unchanged.
            if (factoryVal == null) {
                return this;
            }
            // Registering the same plugin twice puts it twice in the dispatch list, but its
            // annotated lifecycle is parsed only once.
            putFactory(kClass, factoryVal);
            registerLifecycle(factoryVal);
            loadUtilFactory(factoryVal);
            return this;
        }

        /**
         * Events go to SyGlobalUtils, not modelMap, so proxied calls never reach them.
         */
        public <T extends SyEventCallback, V extends T> Builder registerEvent(Class<T> kClass, V event) {
            // Unlike register, a null event is not filtered here. registerLifecycle and
            // loadUtilFactory both skip null, but SyGlobalUtils still receives it.
            SyGlobalUtils.instance().registerEvent(kClass, event);
            registerLifecycle(event);
            loadUtilFactory(event);
            return this;
        }

        /**
         * 已解析过Lifecycle的对象hashCode
         */
        private final Set<Integer> annotationLifecycleHashCodes = new HashSet<>();

        private void registerLifecycle(Object factoryVal) {
            if (factoryVal == null || annotationLifecycleHashCodes.contains(factoryVal.hashCode())) {
                return;
            }
            com.torritor.sy.sdk.core.utils.lifecycle.Lifecycle lifecycle = new com.torritor.sy.sdk.core.utils.lifecycle.Lifecycle(factoryVal);
            // Only objects whose Lifecycle reports isInvoke are added. The hash code is recorded
            // either way, so an object that does not qualify is not examined again.
            if (lifecycle.isInvoke()) {
                annotationLifecycleList.add(lifecycle);
            }
            annotationLifecycleHashCodes.add(factoryVal.hashCode());
        }

        private void loadUtilFactory(Object o) {
            if (o instanceof LoadUtilFactory) {
                ((LoadUtilFactory) o).setUtilFactory(utilFactory);
            }
        }

        private <K extends ModelFactory, V extends K> void putFactory(Class<K> kClass, V factory) {
            // Each interface key gets its list on first use and is appended to afterwards, which
            // keeps registration order.
            List<ModelFactory> factories = modelMap.get(kClass);
            if (factories == null) {
                factories = new ArrayList<>();
                modelMap.put(kClass, factories);
            }
            factories.add(factory);
        }

        /**
         * 创建动态代理执行调起器
         *
         * @return 调起器实例
         */
        public SDKInvocationHandler build() {
            // Each build makes a new handler with its own LifecycleUtil, all reading this same
            // builder's state.
            return new SDKInvocationHandler(this);
        }

    }
}
