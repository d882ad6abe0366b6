/*
 * Turns an optional status code string into 1, 2 or 0 through a static method on a singleton
 * holder, with a nested source-retained marker annotation.
 */
package com.lanrilor.net;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

import kotlin.annotation.AnnotationRetention;
import kotlin.jvm.JvmStatic;
import kotlin.text.StringsKt;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class StatusCodeParser {
    public static final int VALUE_TWO = 2;
    public static final int VALUE_ONE = 1;
    public static final int VALUE_ZERO = 0;
    @NotNull
    public static final StatusCodeParser INSTANCE;

    /**
     * Maps a valid string representing an integer value to predefined status code.
     * @return an integer representing the status of a code, 0 by default.
     */
    @JvmStatic
    public static final int parseStatusCode(@Nullable final String statusCodeString) {

        // toIntOrNull returns null instead of throwing, so non-numeric text such as "abc" or "1.0"
        // joins the null case.
        final Integer statusCode = statusCodeString != null ? StringsKt.toIntOrNull(statusCodeString) : null;

        // Only parsed values 1 and 2 survive: "02" parses to 2 and gives VALUE_TWO, while "3" or
        // "-1" give 0.
        return  statusCode != null && statusCode == 1 ? VALUE_ONE : (statusCode != null && statusCode == 2 ? VALUE_TWO : 0);
    }

    static {
        StatusCodeParser parser = new StatusCodeParser();
        INSTANCE = parser;
    }

    /**
     * SOURCE retention keeps this marker out of class files.
     */
    @kotlin.annotation.Retention(AnnotationRetention.SOURCE)
    @Retention(RetentionPolicy.SOURCE)
    public @interface StatusCodeMarker {
    }
}
