package com.quararen.beautify;

public final class BuildConfig {
  public static final boolean DEBUG = false;
  @Deprecated
  public static final String APPLICATION_ID = "com.quararen.beautify";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "";
  public static final int VERSION_CODE = 1;
  public static final String VERSION_NAME = "1.9.0";
  public static final String LIBRARY_PACKAGE_NAME = "com.quararen.beautify";
}
