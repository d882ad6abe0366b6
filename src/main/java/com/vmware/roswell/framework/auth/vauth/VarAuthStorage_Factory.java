/*
 * Dagger factory that builds a VarAuthStorage from the Context its provider supplies. Each get or
 * newInstance call reads the provider again and returns a new instance.
 */
package com.vmware.roswell.framework.auth.vauth;

import android.content.Context;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class VarAuthStorage_Factory implements Factory {
    private final Provider<Context> contextProvider;

    @Override
    public Object get() {
        return newInstance();
    }

    public VarAuthStorage_Factory(Provider<Context> ctxProvider) {
        // The assert only runs when assertions are enabled; otherwise a null provider fails later,
        // in newInstance.
        assert ctxProvider != null;
        this.contextProvider = ctxProvider;
    }

    public VarAuthStorage newInstance() {
        return new VarAuthStorage(contextProvider.get());
    }

    public static Factory<VarAuthStorage> create(Provider<Context> ctxProvider) {
        return new VarAuthStorage_Factory(ctxProvider);
    }
}
