package com.torritor.sy.sdk.core.fun.box.listener;

/**
 * 盒子一键登录检查结果
 */
public interface BoxOneKeyCheckResultListener {
    /**
     * @param useWxLogin true 已从盒子拿到授权码，false 使用 SDK 自己的登录
     */
    void useWxLogin(boolean useWxLogin);
}
