/*
 * Overrides equals and hashCode so that each call throws a NullPointerException, raised by throw
 * null.
 */
package com.google.android.gms.internal.mlkit_genai_summarization;

import annotation2.Nullable;

public final class ValueAux09 {
    @Override
    public final boolean equals(@Nullable Object other) {
        throw null;
    }

    @Override
    public final int hashCode() {
        throw null;
    }
}
