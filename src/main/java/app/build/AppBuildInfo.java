package app.build;

/**
 * Build constants of the application.
 */
public final class AppBuildInfo
{
    /** Whether this is a debug build. */
    public static final boolean DEBUG = false;
    /** Package name of the native library. */
    public static final String  NATIVE_LIB_PACKAGE = "com.ws1.sdk.framework.nativelib";
    /** The version code of the build. */
    public static final int VERSION_CODE = 21;
    /** The version name of the build. */
    public static final String VERSION_NAME = "26.06";
    /** The build type of the app. */
    public static final String BUILD_TYPE = "release";
}
