/*
 * Builds SMIMEPreferenceStorage instances for Dagger from a Context provider.
 */
package com.jalvidor.email.smime;

import android.content.Context;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class SMIMEPreferenceStorage_Factory implements Factory<SMIMEPreferenceStorage> {

    private final Provider<Context> contextProvider;

    public SMIMEPreferenceStorage_Factory(final Provider<Context> contextProvider) {
        this.contextProvider = contextProvider;
    }

    @Override
    public SMIMEPreferenceStorage get() {
        // Each get() builds a new storage object from the current context; nothing is cached here.
        return newPreferenceStorage(contextProvider.get());
    }

    public static SMIMEPreferenceStorage_Factory create(final Provider<Context> contextProvider) {
        return new SMIMEPreferenceStorage_Factory(contextProvider);
    }

    public static SMIMEPreferenceStorage newPreferenceStorage(final Context context) {
        // The storage constructor is protected, and this call is allowed because both classes
        // share a package.
        return new SMIMEPreferenceStorage(context);
    }
}
