package com.sylanix.walkingdeadquiz;

public final class BuildConfig {
	public final static boolean DEBUG = true;
}
