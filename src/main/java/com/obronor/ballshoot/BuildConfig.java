package com.obronor.ballshoot;

public final class BuildConfig {
    public final static boolean DEBUG = true;
}
