package com.torritor.sy.sdk.core.entity;

import java.io.Serializable;

/**
 * 初始化参数（游戏传入）
 */
public class SyInitConfig implements Serializable {
}
