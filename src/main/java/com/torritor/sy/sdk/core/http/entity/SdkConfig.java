/*
 * Gson target for the /sdk/config content: login type, box status and the air bubble, each of
 * which may be null.
 */
package com.torritor.sy.sdk.core.http.entity;

/**
 * /sdk/config 的返回：盒子类型与气泡配置
 */
public class SdkConfig {
    private Integer loginType;
    private Integer boxStatus;
    private AirBubble airBubble;

    public Integer getLoginType() {
        return loginType;
    }

    public Integer getBoxStatus() {
        return boxStatus;
    }

    public AirBubble getAirBubble() {
        return airBubble;
    }
}
