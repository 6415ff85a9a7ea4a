package cat.start.firebase.analytics;

public final class BuildConfig {
    public static final String LIBRARY_PACKAGE_NAME = "cat.start.firebase.analytics";
    public static final boolean DEBUG = false;
    public static final String BUILD_TYPE = "release";
    public static final String TI_MODULE_ID = "cat.start.firebase.analytics";
    public static final String TI_MODULE_VERSION = "2.1.0";
    public static final String TI_MODULE_NAME = "Firebase.Analytics";
    public static final String TI_MODULE_AUTHOR = "Alex Sample";
    public static final String TI_MODULE_COPYRIGHT = "Copyright (c) 2020 by Example Studio";
    public static final String TI_MODULE_LICENSE = "Specify your license";
    public static final String TI_MODULE_DESCRIPTION = "Firebase.Analytics";
}
