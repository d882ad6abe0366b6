/*
 * h0_2 implementation that supports no class: b always reports false and a always throws
 * IllegalStateException, so callers must check b before calling a.
 */
package com.google.android.gms.internal.mlkit_genai_summarization;

public final class b0_2 implements h0_2 {
    @Override
    public final g0_2 a(Class cls) {
        throw new IllegalStateException("This should never be called.");
    }

    @Override
    public final boolean b(Class cls) {
        return false;
    }
}
