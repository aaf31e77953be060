package com.elriren.pixelsettlers;

public final class BuildConfig {
  public final static boolean DEBUG = true;
}
