package com.calrovel.live;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "com.kuaimao.video";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "";
  public static final int VERSION_CODE = 11311;
  public static final String VERSION_NAME = "1.13.11";
  public static final String GIT_HASH = "8946b57909";
  public static final String APP_KEY = "YOUR_APP_KEY";
  public static final String CHANNEL_KEY = "YOUR_CHANNEL_KEY";
  public static final String SHARE_TOKEN = "YOUR_SHARE_TOKEN";
  public static final String PUSH_APP_ID = "YOUR_PUSH_APP_ID";
  public static final String PUSH_SECRET = "YOUR_PUSH_SECRET";
  public static final String PUSH_TOKEN = "YOUR_PUSH_TOKEN";
  public static final String WECHAT_APP_ID = "YOUR_WECHAT_APP_ID";
  public static final String STATS_KEY = "YOUR_STATS_KEY";
  public static final int FLAVOR_CODE = 7;
}
