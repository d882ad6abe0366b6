/*
 * Shared factory for the Context binding. get() and the static proxy both call
 * ContextModule.provideContext() and throw a NullPointerException with the given message if it
 * returns null.
 */
package com.jalvidor.app;

import android.content.Context;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class ContextModule_ProvidesContextFactory implements Factory {
    /**
     * Stateless, so every create() call returns this one instance.
     */
    private static final ContextModule_ProvidesContextFactory INSTANCE = new ContextModule_ProvidesContextFactory();

    @Override
    public Object get() {
        return provideContext();
    }

    public Context provideContext() {
        return Preconditions.checkNotNull(ContextModule.provideContext(), "Cannot return null from a non-@Nullable @Provides method");
    }

    public static ContextModule_ProvidesContextFactory create() {
        return INSTANCE;
    }

    public static Context proxyProvideContext() {
        return Preconditions.checkNotNull(ContextModule.provideContext(), "Cannot return null from a non-@Nullable @Provides method");
    }
}
