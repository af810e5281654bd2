package com.example.npm.webview;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class BuildConfig {
  public static final boolean DEBUG = Boolean.parseBoolean(null);
  public static final String APPLICATION_ID = "com.kaozmuq.kqia9hje7";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "测试项";
  public static final int VERSION_CODE = 20;
  public static final String VERSION_NAME = "20.1.4";
  // Fields from build type: release
  public static final String url = "  http://m.site.example/    ";
  public static final Integer app_id = 0;
}
