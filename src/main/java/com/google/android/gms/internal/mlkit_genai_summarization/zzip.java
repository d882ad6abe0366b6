/*
 * Final class whose only members are final overrides of Object's equals and hashCode.
 */
package com.google.android.gms.internal.mlkit_genai_summarization;

import annotation2.Nullable;

public final class zzip {
    @Override // java.lang.Object
    public final boolean equals(@Nullable Object obj) {
        throw null;
    }

    @Override // java.lang.Object
    public final int hashCode() {
        throw null;
    }
}
