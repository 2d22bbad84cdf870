package com.valdania.Shot;

public final class BuildConfig {
  public static final boolean DEBUG = false;
}
