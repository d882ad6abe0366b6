/*
 * Supplies BoxerApplication.instance as the configuration change listener; unscoped, so each
 * request reads the static field again.
 */
package com.jalvidor.app;

import android.support.annotation.NonNull;

import com.lanrilor.sdk.configuration.IOnConfigurationChangeListener;

import dagger.Provides;

@dagger.Module
public class OnConfigurationChangeListenerModule {

    @NonNull
    @Provides
    static IOnConfigurationChangeListener provideOnConfigurationChangeListener() {
        return BoxerApplication.instance;
    }
}
