/*
 * Factory for the LockedStateManager binding, holding the Context provider it was created with.
 * get() resolves the Context and passes it to the module method, and a null result throws a
 * NullPointerException with the given message.
 */
package com.jalvidor.app;

import android.content.Context;

import com.jalvidor.common.app.LockedStateManager;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class LockedStateManagerModule_ProvidesLockedStateManagerFactory implements Factory {
    private final Provider<Context> contextProvider;

    @Override
    public Object get() {
        return provideLockedStateManager();
    }

    public LockedStateManagerModule_ProvidesLockedStateManagerFactory(Provider<Context> contextProvider) {
        this.contextProvider = contextProvider;
    }

    public LockedStateManager provideLockedStateManager() {
        // The Context provider is queried on every call, and each call builds a new manager in the
        // locked state.
        return Preconditions.checkNotNull(LockedStateManagerModule.provideLockedStateManager(this.contextProvider.get()), "Cannot return null from a non-@Nullable @Provides method");
    }

    public static LockedStateManagerModule_ProvidesLockedStateManagerFactory create(Provider<Context> contextProvider) {
        // Unlike the stateless factories, this one keeps a provider, so create() returns a new
        // factory each time.
        return new LockedStateManagerModule_ProvidesLockedStateManagerFactory(contextProvider);
    }

    /**
     * Takes an already resolved Context instead of a provider and applies the same null check.
     */
    public static LockedStateManager proxyProvideLockedStateManager(Context context) {
        return Preconditions.checkNotNull(LockedStateManagerModule.provideLockedStateManager(context), "Cannot return null from a non-@Nullable @Provides method");
    }
}
