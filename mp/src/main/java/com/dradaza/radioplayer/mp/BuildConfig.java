package com.dradaza.radioplayer.mp;

public final class BuildConfig {
  public static final boolean DEBUG = true;
}
