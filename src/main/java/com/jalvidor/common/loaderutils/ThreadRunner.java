package com.jalvidor.common.loaderutils;

import android.support.annotation.NonNull;

/**
 * <p>Runs a given {@link Thread} when {@link ThreadRunner#startThread(Thread)} is called.</p>
 */
public class ThreadRunner {

    /**
     * Starts the job running on the specified {@link Thread}.
     *
     * @param thread The {@link Thread} to be started.
     */
    public void startThread(@NonNull final Thread thread) {
        // A Thread can be started only once; a second start throws IllegalThreadStateException.
        thread.start();
    }
}
