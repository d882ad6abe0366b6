/*
 * An unchecked exception that carries a message and the cause it wraps.
 */
package com.lanrilor.boxer.crypto;

import android.support.annotation.NonNull;

public class CipherException extends RuntimeException {
    public CipherException(@NonNull String message, @NonNull Throwable throwable) {
        super(message, throwable);
    }
}
