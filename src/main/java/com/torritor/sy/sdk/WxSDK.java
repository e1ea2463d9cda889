/*
 * Exposes one process-wide SdkFactory. It is a dynamic proxy built once by the nested enum, so
 * every SdkFactory call goes through a single WxSySdkFactory acting as the invocation handler.
 */
package com.torritor.sy.sdk;

import android.support.annotation.Keep;

import com.torritor.sy.sdk.core.factory.SdkFactory;
import com.torritor.sy.sdk.wx.WxSySdkFactory;

import java.lang.reflect.Proxy;

@Keep
public final class WxSDK {

    public static SdkFactory getInstance() {
        return Single.INSTANCE.instance;
    }

    private enum Single {
        /**
         * 我们定义了一个枚举的元素，它就代表了SdkFactory的一个实例
         */
        INSTANCE(new WxSySdkFactory());

        public final SdkFactory instance;

        Single(WxSySdkFactory handler) {
            // The proxy implements only SdkFactory, so each interface method called on it reaches
            // handler.invoke with that Method and its arguments.
            this.instance = (SdkFactory) Proxy.newProxyInstance(getClass().getClassLoader(), new Class[]{SdkFactory.class}, handler);
        }
    }

}
