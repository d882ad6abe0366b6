/*
 * Source-retained annotation type that also holds five result codes twice: as its own constants
 * and as fields of a singleton holder reached through VALUES.
 */
package com.lanrilor.net;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

import kotlin.annotation.AnnotationRetention;

import org.jetbrains.annotations.NotNull;

@kotlin.annotation.Retention(AnnotationRetention.SOURCE)
@Retention(RetentionPolicy.SOURCE)
public @interface ResultCode {
    final int RESULT_NONE = 0;
    /**
     * Success and every failure are negative; only RESULT_NONE is 0, so a sign test cannot tell
     * success from failure.
     */
    final int RESULT_SUCCESS = -1;
    final int RESULT_ERROR = -2;
    final int RESULT_NO_NETWORK = -3;
    final int RESULT_TIMEOUT = -4;

    @NotNull
    public static final ResultCodeValues VALUES = ResultCodeValues.INSTANCE;

    /**
     * Same five values under shorter names; e.g. TIMEOUT equals RESULT_TIMEOUT, -4, so the two
     * sets compare directly.
     */
    public static final class ResultCodeValues {
        public static final ResultCodeValues INSTANCE;
        public static final int ERROR = -2;
        public static final int NONE = 0;
        public static final int NO_NETWORK = -3;
        public static final int SUCCESS = -1;
        public static final int TIMEOUT = -4;

        static {
            final ResultCodeValues resultCodeValues = new ResultCodeValues();
            INSTANCE = resultCodeValues;
        }
    }
}
