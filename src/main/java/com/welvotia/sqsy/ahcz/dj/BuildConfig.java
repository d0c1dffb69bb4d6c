package com.welvotia.sqsy.ahcz.dj;

public final class BuildConfig {
    public final static boolean DEBUG = true;
}
