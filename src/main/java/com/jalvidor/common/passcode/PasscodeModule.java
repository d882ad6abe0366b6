/*
 * Declares how the two passcode managers are provided, each scoped as a singleton. Each provider
 * method constructs the manager around its own storage type and injects its fields through the
 * global object graph. Only after that does it call initialize with the context.
 */
package com.jalvidor.common.passcode;

import android.content.Context;
import android.support.annotation.NonNull;

import com.jalvidor.injection.ObjectGraphController;

import dagger.Module;
import dagger.Provides;

import javax.inject.Singleton;

@Module
public class PasscodeModule {

    @Provides
    @Singleton
    static PasscodeManager providePasscodeManager(@NonNull Context context,
            @NonNull PreferencesPasscodeManagerStorage storage) {
        final PasscodeManager passcodeManager = new PasscodeManager(storage);
        // Injection comes before initialize, so the graph-supplied fields are already set when
        // initialize runs.
        ObjectGraphController.getObjectGraph().inject(passcodeManager);
        passcodeManager.initialize(context);
        return passcodeManager;
    }

    @Provides
    @Singleton
    static LockedPasscodeManager provideLockedPasscodeManager(@NonNull Context context,
            @NonNull InsecurePreferencesPasscodeManagerStorage storage) {
        // The locked manager also takes the context in its constructor and uses the
        // insecure-preferences storage instead of the preferences-backed one.
        final LockedPasscodeManager lockedPasscodeManager = new LockedPasscodeManager(context, storage);
        ObjectGraphController.getObjectGraph().inject(lockedPasscodeManager);
        lockedPasscodeManager.initialize(context);
        return lockedPasscodeManager;
    }
}
