package com.torbetra.tucat.activity;

public final class BuildConfig {
    public final static boolean DEBUG = true;
}
