/*
 * Makes injected EmailPreferences the same process-wide object that EmailPreferences.getInstance
 * returns, so injected and static callers share one instance.
 */
package com.jalvidor.email.prefs;

import android.content.Context;

import dagger.Provides;

import javax.inject.Singleton;

/**
 *
 * Dagger Module for {@link EmailPreferences}
 */

@dagger.Module
public class PreferencesModule {

    @Provides
    @Singleton
    public static EmailPreferences provideEmailPreferences(final Context context) {
        return EmailPreferences.getInstance(context);
    }

}
