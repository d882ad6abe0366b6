/*
 * Dagger module binding InactivityMonitorStorage to the SharedPreferences-backed class and
 * providing one InactivityMonitor per singleton-scoped component.
 */
package com.jalvidor.common.app;

import dagger.Binds;
import dagger.Module;
import dagger.Provides;

import javax.inject.Singleton;

@Module
public abstract class InactivityMonitorModule {
    @Binds
    abstract InactivityMonitorStorage bindStorage(PreferencesInactivityMonitorStorage storage);

    /** The same binding as a plain method (its generated factory, InactivityMonitorModule_ProvideInactivityMonitorStorageFactory, calls it). */
    static InactivityMonitorStorage provideInactivityMonitorStorage(PreferencesInactivityMonitorStorage storage) {
        return storage;
    }

    @Provides
    @Singleton
    static InactivityMonitor provideInactivityMonitor(InactivityMonitorStorage storage) {
        // The monitor may read saved state in its constructor, so the storage must be usable when
        // this runs.
        return new InactivityMonitor(storage);
    }
}
