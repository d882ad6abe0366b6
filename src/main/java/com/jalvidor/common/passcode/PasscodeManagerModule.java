/*
 * Binds a singleton-scoped passcode manager over preferences-backed storage built from a Context;
 * the storage binding is unscoped, so each storage request creates new storage.
 */
package com.jalvidor.common.passcode;

import android.content.Context;
import android.support.annotation.NonNull;

import dagger.Provides;

import javax.inject.Singleton;

@dagger.Module
public class PasscodeManagerModule {
    @Provides
    @Singleton
    static PasscodeManager providePasscodeManager(@NonNull final PasscodeManagerStorage storage) {
        return new PasscodeManager(storage);
    }

    @Provides
    static PasscodeManagerStorage providePasscodeManagerStorage(@NonNull final Context context) {
        return new PreferencesPasscodeManagerStorage(context);
    }
}
