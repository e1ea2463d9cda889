/*
 * A package-private string map whose constructor fills in three fixed configuration entries.
 */
package com.wx.fx.core;

import java.util.HashMap;

class ConfigMap extends HashMap<String, String> {

    ConfigMap() {
        put("CONFIG_NAME", "示例发行线上");
        put("sort", "1");
        put("FX_SERVER", "https://api.example/");
    }
}
