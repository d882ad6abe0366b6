/*
 * A Callable that returns true unless the opt-out preferences read through the core's context have
 * isOptedOut set; a missing key counts as opted in.
 */
package com.crittercism.app;

import com.crittercism.internal.OptOutPrefs;

import java.util.concurrent.Callable;

public final class OptInCheck implements Callable<Object> {
    public final SdkCore core;

    public OptInCheck(final SdkCore core) {
        this.core = core;
    }

    @Override
    public final Object call() {
        return !new OptOutPrefs(core.a).a.getBoolean("isOptedOut", false);
    }
}
