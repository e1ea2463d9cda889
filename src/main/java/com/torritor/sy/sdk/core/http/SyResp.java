/*
 * Gson-mapped envelope of a server reply, holding the ret code, a message and a typed content
 * payload. ret has only a getter, so only parsing fills it.
 */
package com.torritor.sy.sdk.core.http;

/**
 * 服务端统一返回 {"ret":1,"msg":"","content":...}
 */
public class SyResp<T> {
    /**
     * Stays 0 when the JSON omits ret.
     */
    private int ret;
    private String msg;
    private T content;

    public int getRet() {
        return ret;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public T getContent() {
        return content;
    }

    public void setContent(T content) {
        this.content = content;
    }

    @Override
    public String toString() {
        return "SyResp{ret=" + ret + ", msg='" + msg + "', content=" + content + '}';
    }
}
