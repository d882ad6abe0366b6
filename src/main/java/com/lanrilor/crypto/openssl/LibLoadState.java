/*
 * Outcomes of loading a native library, each carrying an int code: negative for NOT_LOADED and the
 * failures, 0 and 1 for the two successes.
 */
package com.lanrilor.crypto.openssl;

public enum LibLoadState {
    NOT_LOADED(-4),
    LIB_LOAD_EXCEPTION(-3),
    OPENSSL_FAILURE(-2),
    ARMV7_FAILURE(-1),
    ARMV7_SUCCESS(0),
    OPENSSL_SUCCESS(1);

    public final int code;

    LibLoadState(int val) {
        this.code = val;
    }
}
