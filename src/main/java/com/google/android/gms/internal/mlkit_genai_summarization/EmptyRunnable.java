/*
 * Provides a Runnable whose run method returns at once, doing nothing.
 */
package com.google.android.gms.internal.mlkit_genai_summarization;

public final class EmptyRunnable implements Runnable {
    public EmptyRunnable() {
        throw null;
    }
    public EmptyRunnable(final zzgr unusedTypeA) {
    }


    @Override
    public final void run() {
    }
}
