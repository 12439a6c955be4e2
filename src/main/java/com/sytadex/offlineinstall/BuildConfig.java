package com.sytadex.offlineinstall;

public final class BuildConfig {
    public static final boolean DEBUG = true;
}
