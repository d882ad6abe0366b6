package com.jalvidor.common.loaderutils;

import android.os.CancellationSignal;
import android.support.annotation.NonNull;

/**
 * <p>An abstract subclass of {@link Thread} that creates a {@link CancellationSignal} that is available
 * via {@link LoaderCallbackThread#getCancellationSignal()}.</p>
 */
public abstract class LoaderCallbackThread extends Thread {

    /**
     * One signal per thread instance, fixed for its lifetime, so every caller of
     * getCancellationSignal() sees the same cancel state.
     */
    private final CancellationSignal cancellationSignal = new CancellationSignal();

    public LoaderCallbackThread(@NonNull String name) {
        super(name);
    }

    /**
     * Issues a cancel call to the CancellationSignal associated with this {@link Thread}. This has
     * the side effect of setting {@link CancellationSignal#isCanceled()} to true.
     */
    public void cancel() {
        // This does not interrupt or stop the thread. run() notices it only by checking the signal
        // or by passing it to calls that accept one.
        cancellationSignal.cancel();
    }

    /**
     * Gets the {@link CancellationSignal} associated with this instance.
     *
     * @return The created {@link CancellationSignal} for this instance.
     */
    @NonNull
    public CancellationSignal getCancellationSignal() {
        return cancellationSignal;
    }
}
