package com.renranor.ykl;

public final class BuildConfig {
    public final static boolean DEBUG = false;
}
