/*
 * Factory for the configuration change listener binding. get() and the static proxy both read
 * BoxerApplication.instance through the module and throw a NullPointerException with the given
 * message if it is null.
 */
package com.jalvidor.app;

import com.lanrilor.sdk.configuration.IOnConfigurationChangeListener;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class OnConfigurationChangeListenerModule_ProvidesOnConfigurationChangeListenerFactory implements Factory {
    /**
     * Stateless, so every create() call returns this one shared instance.
     */
    private static final OnConfigurationChangeListenerModule_ProvidesOnConfigurationChangeListenerFactory INSTANCE = new OnConfigurationChangeListenerModule_ProvidesOnConfigurationChangeListenerFactory();

    @Override
    public Object get() {
        return provideOnConfigurationChangeListener();
    }

    public IOnConfigurationChangeListener provideOnConfigurationChangeListener() {
        return Preconditions.checkNotNull(OnConfigurationChangeListenerModule.provideOnConfigurationChangeListener(), "Cannot return null from a non-@Nullable @Provides method");
    }

    public static OnConfigurationChangeListenerModule_ProvidesOnConfigurationChangeListenerFactory create() {
        return INSTANCE;
    }

    /**
     * Static path that skips the factory instance; it applies the same null check, so calling it
     * before the application instance exists throws.
     */
    public static IOnConfigurationChangeListener proxyProvideOnConfigurationChangeListener() {
        return Preconditions.checkNotNull(OnConfigurationChangeListenerModule.provideOnConfigurationChangeListener(), "Cannot return null from a non-@Nullable @Provides method");
    }
}
