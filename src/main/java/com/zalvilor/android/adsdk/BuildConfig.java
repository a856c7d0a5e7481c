package com.zalvilor.android.adsdk;

public final class BuildConfig {
  public static final boolean DEBUG = Boolean.parseBoolean("true");
}
