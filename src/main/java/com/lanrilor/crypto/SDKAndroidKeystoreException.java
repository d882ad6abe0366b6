/*
 * Checked exception that carries a message and, through its second constructor, the exception that
 * caused it.
 */
package com.lanrilor.crypto;

import annotations.NonNull2;

public final class SDKAndroidKeystoreException extends Exception {
    public SDKAndroidKeystoreException(@NonNull2 String msg) {
        super(msg);
    }

    public SDKAndroidKeystoreException(@NonNull2 String msg, @NonNull2 Exception cause) {
        super(msg, cause);
    }
}
