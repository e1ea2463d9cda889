/*
 * A string map of default build settings, filled with three fixed entries each time it is
 * constructed.
 */
package com.torritor.fx.sdk.wx;

import java.util.HashMap;

public class BuildConfigDefaults extends HashMap<String, String> {
    public BuildConfigDefaults() {
        put("CONFIG_NAME", "示例发行线上");
        put("sort", "1");
        put("FX_SERVER", "https://fxapi.example/");
    }
}
