/*
 * Two string constants: a tag for log meta-information and a default tag.
 */
package app.logging6;

import annotations.NonNull2;

public final class LogMetaInfoConstants {
    @NonNull2
    public static final String metaInfoTag = "LogMetaInfoPdr";
    @NonNull2
    public static final String defaultTag = "";

}
