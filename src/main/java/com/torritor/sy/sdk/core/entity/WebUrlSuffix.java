/*
 * Enum keys for web URL suffix maps, such as the one in ConfigParams.
 */
package com.torritor.sy.sdk.core.entity;

/**
 * 网页地址后缀，名字与 DEFAULT_URL_SUFFIX 的键一致
 */
public enum WebUrlSuffix {
    ANTI_ADDICTION,
    CUSTOMER,
    FLOAT_BALL_FUN,
    GIFT,
    LOGIN,
    NEW_GAME,
    PAY,
    PERSONAL,
    VIP_WINDOW
}
