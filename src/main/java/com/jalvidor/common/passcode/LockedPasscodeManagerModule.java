/*
 * Binds a singleton-scoped locked passcode manager over insecure-preferences storage; the storage
 * binding is unscoped, so each storage request builds a new instance.
 */
package com.jalvidor.common.passcode;

import dagger.Provides;

import javax.inject.Singleton;

@dagger.Module
public class LockedPasscodeManagerModule {
    @Provides
    @Singleton
    static LockedPasscodeManager providePasscodeManager(final InsecurePreferencesPasscodeManagerStorage storage) {
        return new LockedPasscodeManager(storage);
    }

    @Provides
    static InsecurePreferencesPasscodeManagerStorage provideInsecurePasscodeManagerStorage() {
        return new InsecurePreferencesPasscodeManagerStorage();
    }
}
