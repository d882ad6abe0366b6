package com.lanrilor.net;

import annotations.NonNull2;
import annotations.Nullable;

import kotlin.jvm.JvmStatic;



import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

import kotlin.annotation.AnnotationRetention;

import kotlin.text.StringsKt;

/**
 * Parses version values given as whole numbers, for example "1" or "2".
 */
public final class VersionParser {
    /**
     * -1 lies outside the accepted set, so callers can test for it to detect unparseable or
     * unsupported input.
     */
    public static final int VERSION_INVALID = -1;
    public static final int VERSION_ONE = 1;
    public static final int VERSION_TWO = 2;

    @NonNull2
    public static final VersionParser INSTANCE = new VersionParser();

    @kotlin.annotation.Retention(AnnotationRetention.SOURCE)
    @Retention(RetentionPolicy.SOURCE)
    public @interface VersionMarker { }

    /**
     * Parses a nullable string to a version or returns {@value VERSION_INVALID} if version cannot
     * be successfully parsed.
     *
     * @return one of the expected values or {@value VERSION_INVALID} if no match was found for input.
     *         For example, input of value "1" will return {@value VERSION_ONE}.
     */
    @VersionMarker
    @JvmStatic
    public static int parseVersion(@Nullable String input) {
        // Null input and non-numeric text both leave parsedInt null and fall through to
        // VERSION_INVALID.
        final Integer parsedInt = input != null ? StringsKt.toIntOrNull(input) : null;

        // Only 1 and 2 are recognised; any other integer, such as 0 or 3, returns VERSION_INVALID.
        if (parsedInt != null && parsedInt == 1) {
            return VERSION_ONE;
        } else if (parsedInt != null && parsedInt == 2) {
            return VERSION_TWO;
        }

        return VERSION_INVALID;
    }
}
