package com.welvadex.istufffinder;

public final class BuildConfig {
    public static final String APPLICATION_ID = "com.welvadex.istufffinder";
    public static final String BUILD_TYPE = "release";
    public static final boolean DEBUG = false;
    public static final int VERSION_CODE = 30;
    public static final String VERSION_NAME = "3.02OS12_Permission";
}
