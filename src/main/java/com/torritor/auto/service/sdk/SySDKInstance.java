/*
 * Runtime-retained annotation for types with one required string value, which reflection can read
 * while the app runs.
 */
package com.torritor.auto.service.sdk;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * 标记 SY SDK 风味的工厂
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.TYPE)
public @interface SySDKInstance {
    String value();
}
