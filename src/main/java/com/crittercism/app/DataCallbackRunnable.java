/*
 * A Runnable that hands the CrashData it was built with to the callback's onDataReceived when
 * executed.
 */
package com.crittercism.app;

public final class DataCallbackRunnable implements Runnable {
    public final CrittercismCallback callback;
    public final CrashData data;

    public DataCallbackRunnable(final CrittercismCallback callback, final CrashData data) {
        this.callback = callback;
        this.data = data;
    }

    @Override
    public void run() {
        callback.onDataReceived(data);
    }

}
