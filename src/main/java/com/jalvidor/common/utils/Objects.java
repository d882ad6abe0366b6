package com.jalvidor.common.utils;

import java.util.Arrays;

/** Null-safe equality and hashing for the value classes' equals and hashCode. */
public final class Objects {

    private Objects() {
    }

    /** Whether both are null or equal. */
    public static boolean equal(Object a, Object b) {
        return a == b || (a != null && a.equals(b));
    }

    /** The hash of the values together, in their order. */
    public static int hash(Object... values) {
        return Arrays.hashCode(values);
    }

    /** The hash of the value; 0 for null. */
    public static int hashCode(Object value) {
        return value != null ? value.hashCode() : 0;
    }

    /** The hash of the values together, in their order (the same as {@link #hash}). */
    public static int hashCode(Object... values) {
        return Arrays.hashCode(values);
    }
}
