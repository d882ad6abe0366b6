/*
 * A Callable that returns a boxed Boolean telling whether CrashDataStore.a is currently set.
 */
package com.crittercism.app;

import com.crittercism.internal.CrashDataStore;

import java.util.concurrent.Callable;

public final class HasCrashDataCheck implements Callable<Object> {
    @Override
    public final Object call() {
        return CrashDataStore.a != null;
    }
}
