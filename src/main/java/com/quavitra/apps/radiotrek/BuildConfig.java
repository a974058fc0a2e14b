package com.quavitra.apps.radiotrek;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String BUILD_TYPE = "release";
  public static final String APPLICATION_ID = "com.QuaviTra.apps.RadioTrek";
  public static final String FLAVOR = "radioTrek";
  public static final String VERSION_NAME = "1.1.5";
  public static final int VERSION_CODE = 20;
}
