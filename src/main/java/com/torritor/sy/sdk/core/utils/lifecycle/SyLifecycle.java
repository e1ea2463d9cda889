/*
 * Method marker with runtime retention, which Lifecycle needs to read it through getAnnotation.
 */
package com.torritor.sy.sdk.core.utils.lifecycle;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * 标记在 Activity 生命周期的某个时机调用的方法，方法参数为一个 Activity
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.METHOD)
public @interface SyLifecycle {
    SyLifeType value();
}
