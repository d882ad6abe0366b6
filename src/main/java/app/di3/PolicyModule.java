/*
 * Binds PolicyConfiguration to a new ContentPreferences on every request, because the method is
 * unscoped.
 */
package app.di3;

import app.prefs2.ContentPreferences;
import app.prefs2.PolicyConfiguration;

import dagger.Provides;

/**
 * Provides Policy configurations.
 */
@dagger.Module
public class PolicyModule {

    @Provides
    public PolicyConfiguration providePolicy() {
        return new ContentPreferences();
    }
}
