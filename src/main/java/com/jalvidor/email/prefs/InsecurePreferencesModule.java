/*
 * Provides the encrypted preferences store and its upgrade migrator to Dagger. The store is a
 * singleton, but AppUpgradeInitializer has no scope, so each injection creates a new initializer.
 */
package com.jalvidor.email.prefs;

import android.content.Context;
import android.support.annotation.NonNull;

import passcode.BasePasscodeManager;

import dagger.Module;
import dagger.Provides;

import javax.inject.Singleton;

/**
 * Dagger module for providing the {@link InsecurePreferences}
 */
@Module
public class InsecurePreferencesModule {

    /**
     * Provide the {@link InsecurePreferences} singleton for the app
     */
    @Provides
    @Singleton
    static InsecurePreferences provideInsecurePreferences(@NonNull Context context) { return new InsecurePreferences(context); }

    @Provides
    static InsecurePreferences.AppUpgradeInitializer provideAppUpgradeInitializer(@NonNull InsecurePreferences insecurePreferences, @NonNull BasePasscodeManager passcodeManager) {
        // The qualified new creates an inner-class instance, so migrateLegacyValues reads and
        // writes through this store's preferences and editor.
        return insecurePreferences.new AppUpgradeInitializer(passcodeManager);
    }

}
