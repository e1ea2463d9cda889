/*
 * Extends the JsBridge web view with annotation-driven handlers in both directions. register walks
 * an observer's class hierarchy and binds each @SyHandler method under its name. Each call builds
 * its arguments from the incoming text, the reply function and the view's Context, replies with
 * any non-void result, and passes exceptions to the observer's @SyRegisterException method if
 * there is one. create returns an interface proxy whose @SyCallHandler methods send their first
 * argument to the named JavaScript handler.
 */
package com.torritor.lib.jsbridge;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Log;

import com.github.lzyzsd.jsbridge.BridgeWebView;
import com.github.lzyzsd.jsbridge.CallBackFunction;
import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.torritor.lib.jsbridge.proxy.SyCallHandler;
import com.torritor.lib.jsbridge.register.DataBody;
import com.torritor.lib.jsbridge.register.SyRegisterException;
import com.torritor.lib.jsbridge.register.ToJson;
import com.torritor.lib.jsbridge.register.WebBridgeObserver;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Parameter;
import java.lang.reflect.Proxy;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

public class SyWebView extends BridgeWebView {
    public static final String TAG = "sy-js-bridge";

    private final Gson gson = new Gson();

    public SyWebView(Context context) {
        super(context);
    }

    public SyWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void register(WebBridgeObserver observer) {
        List<Class<?>> classes = new ArrayList<>();
        // Collects the concrete class first and then each superclass, stopping before Object.
        for (Class<?> c = observer.getClass(); c != null && c != Object.class; c = c.getSuperclass()) {
            classes.add(c);
        }
        Method onThrow = null;
        for (Class<?> c : classes) {
            for (Method m : c.getDeclaredMethods()) {
                // The search runs subclass first and keeps the first annotated method it finds, so
                // a subclass's exception method wins over an inherited one.
                if (onThrow == null && m.isAnnotationPresent(SyRegisterException.class)) {
                    onThrow = m;
                    onThrow.setAccessible(true);
                }
            }
        }
        // Effectively final copy, so the lambda below can capture it.
        Method thrown = onThrow;
        // base class first, so a subclass's handler of the same name is bound last
        for (int i = classes.size() - 1; i >= 0; i--) {
            for (Method m : classes.get(i).getDeclaredMethods()) {
                SyHandler h = m.getAnnotation(SyHandler.class);
                if (h != null) {
                    m.setAccessible(true);
                    registerHandler(h.value(), (data, function) -> invoke(observer, m, thrown, data, function));
                }
            }
        }
    }

    private void invoke(WebBridgeObserver observer, Method m, Method onThrow, String data, CallBackFunction function) {
        try {
            Object result = m.invoke(observer, args(m, data, function));
            if (m.getReturnType() != void.class) {
                // A String result goes back as is, and any other result, null included, is
                // serialized by Gson.
                function.onCallBack(result instanceof String ? (String) result : gson.toJson(result));
            }
        } catch (Exception e) {
            // Unwraps the handler's own exception, while other reflection errors pass unchanged;
            // no reply is sent on this path.
            Throwable cause = e instanceof InvocationTargetException ? e.getCause() : e;
            if (onThrow == null) {
                Log.e(TAG, "handler " + m.getName() + " threw", cause);
                return;
            }
            try {
                onThrow.invoke(observer, cause);
            } catch (Exception e2) {
                Log.e(TAG, "exception method " + onThrow.getName() + " threw", e2);
            }
        }
    }

    private Object[] args(Method m, String data, CallBackFunction function) {
        Parameter[] ps = m.getParameters();
        Object[] args = new Object[ps.length];
        for (int i = 0; i < ps.length; i++) {
            Class<?> type = ps[i].getType();
            // ToJson is checked first, so an annotated String parameter gets parsed JSON instead
            // of the raw text; a parameter that matches no rule stays null.
            if (ps[i].isAnnotationPresent(ToJson.class)) {
                args[i] = fromJson(data, ps[i].getParameterizedType());
            } else if (type == String.class || ps[i].isAnnotationPresent(DataBody.class)) {
                args[i] = data;
            } else if (type == CallBackFunction.class) {
                args[i] = function;
            } else if (type == Context.class) {
                args[i] = getContext();
            }
        }
        return args;
    }

    private Object fromJson(String data, Type type) {
        // Null or empty text and malformed JSON both give null instead of an exception.
        if (TextUtils.isEmpty(data)) {
            return null;
        }
        try {
            return gson.fromJson(data, type);
        } catch (JsonParseException e) {
            Log.w(TAG, "bad JSON: " + data, e);
            return null;
        }
    }

    @SuppressWarnings("unchecked")
    public <T> T create(Class<T> api) {
        return (T) Proxy.newProxyInstance(api.getClassLoader(), new Class<?>[]{api}, (proxy, method, args) -> {
            SyCallHandler call = method.getAnnotation(SyCallHandler.class);
            if (call == null) {
                // equals, hashCode and toString run on this view, and other unannotated methods
                // return null.
                return method.getDeclaringClass() == Object.class ? method.invoke(this, args) : null;
            }
            // No arguments send an empty string, a String first argument is sent unchanged, and
            // any other first argument is sent as JSON; later arguments are dropped.
            String data = args == null || args.length == 0 ? ""
                    : args[0] instanceof String ? (String) args[0] : gson.toJson(args[0]);
            // The response callback is null, so no JavaScript reply is received, and the proxy
            // method always returns null.
            callHandler(call.value(), data, null);
            return null;
        });
    }
}
