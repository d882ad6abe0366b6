/*
 * Final class whose equals and hashCode overrides both run throw null, so every call to either
 * raises a NullPointerException.
 */
package com.google.android.gms.internal.mlkit_genai_summarization;

import annotation.Nullable;

public final class zztm {
    @Override
    public final boolean equals(@Nullable Object object) {
        throw null;
    }

    @Override
    public final int hashCode() {
        throw null;
    }
}
