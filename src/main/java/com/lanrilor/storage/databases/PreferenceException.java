package com.lanrilor.storage.databases;

/**
 * Thrown when the secure preference store or its database password cannot be created, read or
 * stored. Unchecked: it passes through SharedPreferences.Editor.commit(), which declares nothing.
 */
public class PreferenceException extends RuntimeException {

    public PreferenceException(String message) {
        super(message);
    }

    public PreferenceException(String message, Throwable cause) {
        super(message, cause);
    }
}
