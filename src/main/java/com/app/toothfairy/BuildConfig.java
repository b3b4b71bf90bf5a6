package com.app.toothfairy;

public final class BuildConfig {
    public static final boolean DEBUG = false;
    public static final String APPLICATION_ID = "com.app.toothfairy";
    public static final String BUILD_TYPE = "release";
    public static final String VERSION_NAME = "1.3";
    public static final int VERSION_CODE = 4;
}
