package com.torritor.sy.sdk.core.listener;

import java.util.List;
import java.util.Map;

/**
 * SY 环境配置：可选环境（名字 CONFIG_NAME 与服务器地址）和当前选择
 */
public interface DebugConfig {
    /**
     * 全部环境，每个是 HOST_CONFIG 形式的 map
     */
    List<Map<String, String>> getConfigList();

    /**
     * 当前环境
     */
    Map<String, String> getConfig();

    /**
     * 选择环境（按 CONFIG_NAME），重启后生效
     */
    void setConfig(String configName);
}
