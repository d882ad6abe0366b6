/*
 * Wraps a previously installed uncaught-exception handler through the chained base class and keeps
 * a reference to the SDK core.
 */
package com.crittercism.app;

import com.crittercism.internal.ChainedExceptionHandler;

public final class AppExceptionHandler extends ChainedExceptionHandler {

    public final SdkCore core;

    public AppExceptionHandler(
            final SdkCore core,
            final Thread.UncaughtExceptionHandler old) {
        super(old);
        this.core = core;
    }
}
