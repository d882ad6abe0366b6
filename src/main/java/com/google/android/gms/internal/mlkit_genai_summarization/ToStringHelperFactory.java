/*
 * Starts a ToStringHelper named with the object's simple class name; a null object throws
 * NullPointerException.
 */
package com.google.android.gms.internal.mlkit_genai_summarization;

public final class ToStringHelperFactory {
    public static ToStringHelper of(Object self) {
        Class cls = self.getClass();
        return new ToStringHelper(cls.getSimpleName(), null);
    }
}
