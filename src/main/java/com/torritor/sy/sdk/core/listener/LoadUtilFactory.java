/*
 * Injection hook through which an implementer receives a UtilFactory.
 */
package com.torritor.sy.sdk.core.listener;

import com.torritor.sy.sdk.core.factory.UtilFactory;

/**
 * 注册时需要 UtilFactory 的模块
 */
public interface LoadUtilFactory {
    void setUtilFactory(UtilFactory utilFactory);
}
