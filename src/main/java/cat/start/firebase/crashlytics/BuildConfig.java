package cat.start.firebase.crashlytics;

public final class BuildConfig {
    public static final String LIBRARY_PACKAGE_NAME = "cat.start.firebase.crashlytics";
    public static final boolean DEBUG = false;
    public static final String BUILD_TYPE = "release";
    public static final String TI_MODULE_ID = "cat.start.firebase.crashlytics";
    public static final String TI_MODULE_VERSION = "1.3.0";
    public static final String TI_MODULE_NAME = "Firebase.Crashlytics";
    public static final String TI_MODULE_AUTHOR = "Alex Sample";
    public static final String TI_MODULE_COPYRIGHT = "Copyright (c) 2020 by Example Studio";
    public static final String TI_MODULE_LICENSE = "Specify your license";
    public static final String TI_MODULE_DESCRIPTION = "Firebase.Crashlytics";
    public static final int VERSION_CODE = -1;
    public static final String VERSION_NAME = "1.3.0";
}
