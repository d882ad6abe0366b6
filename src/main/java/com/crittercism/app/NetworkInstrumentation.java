/*
 * Subclasses supply instrument, and instrumentOkHttpClient is the guarded entry point around it. A
 * null argument is logged and returned as is without calling instrument. Only Exception is caught,
 * so an Error from instrument still propagates.
 */
package com.crittercism.app;

import com.crittercism.internal.Logger2;

import okhttp3.OkHttpClient;

/**
 * Instruments an OkHttpClient. If instrumentation fails, the client is returned unchanged.
 */
public abstract class NetworkInstrumentation {

    public abstract OkHttpClient instrument(final OkHttpClient toWrap);

    public OkHttpClient instrumentOkHttpClient(final OkHttpClient toWrap) {
        if (toWrap == null) {
            Logger2.e("OkHttpClient was null; skipping instrumentation");
            return toWrap;
        }
        try {
            return instrument(toWrap);
        } catch (final Exception t) {
            Logger2.a(t);
            return toWrap;
        }
    }

}
