package com.melnenix.kidswordsmatch;

public final class BuildConfig {
    public final static boolean DEBUG = false;
}
