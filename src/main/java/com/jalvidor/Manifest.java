/*
 * Holds custom permission name strings as constants inside a nested class named permission, one
 * constant for each permission level.
 */
package com.jalvidor;

public final class Manifest {
    public static final class permission {
        public static final String SIGNATURE = "com.jalvidor.email.permission.SIGNATURE";
        public static final String SIGNATURE_OR_SYSTEM = "com.jalvidor.email.permission.SIGNATURE_OR_SYSTEM";
    }
}
