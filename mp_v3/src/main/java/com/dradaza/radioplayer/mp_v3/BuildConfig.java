package com.dradaza.radioplayer.mp_v3;

public final class BuildConfig {
  public final static boolean DEBUG = false;
}
