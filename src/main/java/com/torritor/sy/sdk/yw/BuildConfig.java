package com.torritor.sy.sdk.yw;

import java.util.HashMap;
import java.util.Map;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class BuildConfig {
  // Field from default config.
  public static final String DEFAULT_CONFIG = "release";
  public static final Map<String, String> HOST_CONFIG = new HashMap<String, String>() {{
            put("CONFIG_NAME","演示线上");
            put("sort","3");
            put("SY_SERVER","https://h5.game-sdk.example/");
            put("WEB_SERVER","https://h5.game-sdk.example/");
            put("LOG_SERVER","https://h5.game-sdk.example/");
            put("AD_SERVER","https://ad.game-sdk.example/");
        }};
  public static final Map<String, Map<String, String>> DEBUG_HOST_CONFIG_MAP = new HashMap<>();

  // Fields from build type: release
  public static final boolean DEBUG = Boolean.parseBoolean(null);
  public static final String LIBRARY_PACKAGE_NAME = "com.torritor.sy.sdk.yw";
  public static final String BUILD_TYPE = "release";
  public static final String MAVEN_AAR_VERSION= "3.0.30" ;

}
