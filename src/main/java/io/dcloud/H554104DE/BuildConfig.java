package io.dcloud.H554104DE;

public final class BuildConfig {
  public final static boolean DEBUG = true;
}
