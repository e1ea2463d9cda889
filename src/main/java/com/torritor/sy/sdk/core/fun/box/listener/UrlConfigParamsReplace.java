/*
 * Computes one placeholder's value from the given UtilFactory.
 */
package com.torritor.sy.sdk.core.fun.box.listener;

import com.torritor.sy.sdk.core.factory.UtilFactory;

/**
 * 地址中 ${name} 占位符的取值
 */
public interface UrlConfigParamsReplace {
    String getParam(UtilFactory parent);
}
