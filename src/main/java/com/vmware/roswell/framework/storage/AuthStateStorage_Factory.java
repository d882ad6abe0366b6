/*
 * Builds AuthStateStorage instances for the Dagger graph, taking a Context from the injected
 * provider on each get call, so every call constructs a new storage object with its own cache and
 * lock.
 */
package com.vmware.roswell.framework.storage;

import android.content.Context;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class AuthStateStorage_Factory implements Factory<AuthStateStorage> {
    private final Provider<Context> contextProvider;

    public AuthStateStorage_Factory(Provider<Context> contextProvider) {
        assert contextProvider != null;
        this.contextProvider = contextProvider;
    }

    @Override
    public AuthStateStorage get() {
        return new AuthStateStorage(contextProvider.get());
    }

    public static Factory<AuthStateStorage> create(Provider<Context> contextProvider) {
        return new AuthStateStorage_Factory(contextProvider);
    }
}
