package com.torritor.sy.sdk.core.http;

/**
 * 请求的服务器，名字与 HOST_CONFIG 和 manifest meta-data 的键一致
 */
public enum ReqServer {
    SY_SERVER,
    SY_IPV6_SERVER,
    WEB_SERVER,
    LOG_SERVER,
    AD_SERVER
}
