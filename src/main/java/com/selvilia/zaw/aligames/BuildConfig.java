package com.selvilia.zaw.aligames;

public final class BuildConfig {
    public static final boolean DEBUG = true;
}
