/*
 * Declares three connection kind codes, -1, 1 and 2, both as interface constants and as fields of
 * a singleton holder exposed through VALUES, plus an empty marker annotation.
 */
package com.lanrilor.net;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

import kotlin.annotation.AnnotationRetention;

import org.jetbrains.annotations.NotNull;

public interface ConnectionKinds {
    final int KIND_NONE = -1;
    final int KIND_ONE = 1;
    final int KIND_TWO = 2;
    @NotNull
    public static final ConnectionKindValues VALUES = ConnectionKindValues.INSTANCE;

    /**
     * Both retention annotations are SOURCE, so the marker is dropped at compile time and is
     * absent from class files and reflection.
     */
    @kotlin.annotation.Retention(AnnotationRetention.SOURCE)
    @Retention(RetentionPolicy.SOURCE)
    @interface ConnectionKind {
    }

    public static final class ConnectionKindValues {
        public static final ConnectionKindValues INSTANCE;
        public static final int KIND_NONE = -1;
        public static final int KIND_ONE = 1;
        public static final int KIND_TWO = 2;

        static {
            final ConnectionKindValues connectionKindValues = new ConnectionKindValues();
            INSTANCE = connectionKindValues;
        }
    }
}
