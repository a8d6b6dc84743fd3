package com.obneto.union;

public final class BuildConfig {
  public static final boolean DEBUG = true;
}
