/*
 * Generic reply holding a ret code, message and payload; only ret and content have getters.
 */
package com.torritor.fx.sdk.core.api;

/**
 * 发行服务端应答：ret 为 1 表示成功
 */
public class Resp<T> {
    private int ret;
    private String msg;
    private T content;

    public int getRet() {
        return ret;
    }

    public T getContent() {
        return content;
    }
}
