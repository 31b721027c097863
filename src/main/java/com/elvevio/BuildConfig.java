package com.elvevio;

public final class BuildConfig {
    public final static boolean DEBUG = false;
}
