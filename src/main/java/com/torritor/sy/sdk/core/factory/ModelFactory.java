package com.torritor.sy.sdk.core.factory;

/**
 * 功能模块：SdkFactory 的调用在基础实现之后分发给注册在同一接口下的模块
 */
public interface ModelFactory {
}
