package com.Obvorix.wallpaper.candlelight.light.hdwallpaper;

public final class BuildConfig {
  public static final boolean DEBUG = Boolean.parseBoolean("false");
  public static final String APPLICATION_ID = "com.Obvorix.wallpaper.candlelight.light.hdwallpaper";
  public static final String BUILD_TYPE = "release";
  public static final String VERSION_NAME = "1.13";
  public static final int VERSION_CODE = 13;
}
