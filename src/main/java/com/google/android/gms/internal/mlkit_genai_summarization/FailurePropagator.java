/*
 * Runnable that fails a FutureAdapter completer with a Throwable from its supplier;
 * CancellationPropagator runs it on cancel, or at once when already cancelled. The supplier's
 * result is cast to Throwable.
 */
package com.google.android.gms.internal.mlkit_genai_summarization;

import futures.FutureAdapter;

public final class FailurePropagator implements Runnable {
    public final FutureAdapter.Completer completer;
    public final FallbackSupplier resultSource;

    public FailurePropagator(FutureAdapter.Completer completer, FallbackSupplier resultSource) {
        this.completer = completer;
        this.resultSource = resultSource;
    }

    @Override // java.lang.Runnable
    public final void run() {
        Throwable throwable = (Throwable) resultSource.get();
        completer.setException(throwable);
    }
}
