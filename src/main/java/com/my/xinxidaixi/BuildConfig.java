package com.my.xinxidaixi;

public final class BuildConfig {
    public final static boolean DEBUG = true;
}
