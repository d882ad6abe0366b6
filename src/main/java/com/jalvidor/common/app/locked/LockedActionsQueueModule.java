/*
 * Supplies one LockedActionsQueue per component, built from the injected InsecurePreferences;
 * constructing it loads any persisted actions at once.
 */
package com.jalvidor.common.app.locked;

import android.support.annotation.NonNull;

import com.jalvidor.email.prefs.InsecurePreferences;

import dagger.Provides;

import javax.inject.Singleton;

@dagger.Module
public class LockedActionsQueueModule {

    @Provides
    @Singleton
    static LockedActionsQueue providesLockedActionsQueue(@NonNull InsecurePreferences preferences) {
        return new LockedActionsQueue(preferences);
    }
}
