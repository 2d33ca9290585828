package com.drarezo.candyloops;

public final class BuildConfig {
  public static final boolean DEBUG = Boolean.parseBoolean("true");
}
