/*
 * Holds the tag string used by the SDK logger.
 */
package app.logging6;

import annotations.NonNull2;

public final class SdkLoggerConstants {
    @NonNull2
    public static final String loggerTag = "CSDKLogger" ;
}
