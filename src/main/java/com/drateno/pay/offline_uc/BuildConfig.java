package com.drateno.pay.offline_uc;

public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String LIBRARY_PACKAGE_NAME = "com.drateno.pay.offline_uc";
  public static final String BUILD_TYPE = "release";
  public static final String VERSION_NAME = "9.5.7.2.1";
}
