package com.elriren.particle;

public final class BuildConfig {
	public final static boolean DEBUG = false;
}
