package com.CalmeTor;

public final class BuildConfig {
    public final static boolean DEBUG = true;
}
