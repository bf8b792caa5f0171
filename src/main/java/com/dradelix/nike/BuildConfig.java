package com.dradelix.nike;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "com.dradelix.sming";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "sming";
  public static final int VERSION_CODE = 84;
  public static final String VERSION_NAME = "2.2.4";
  public static final boolean IS_PRODUCT = true;
}
