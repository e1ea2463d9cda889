/*
 * Answer from the protocol screen: agree on acceptance, unAgree on refusal.
 */
package com.torritor.sy.sdk.plugin.propocol.view;

/**
 * 用户协议页的回答
 */
public interface OnUserProtocolResponseListener {
    void agree();

    void unAgree();
}
