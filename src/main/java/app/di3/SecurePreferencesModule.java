/*
 * Binds SecureStore to a new SecureStoreImpl for each request, layered over the given
 * SharedPreferences and logger.
 */
package app.di3;

import android.content.SharedPreferences;

import annotation2.NonNull2;
import app.logging.Logger2;
import securestore.SecureStore;
import securestore.SecureStoreImpl;

import dagger.Provides;

/**
 * Creates secure store backed by shared preferences.
 */
@dagger.Module
public class SecurePreferencesModule {

    @Provides
    public SecureStore createSecureStore(@NonNull2 SharedPreferences sdkSecurePreferences,
                                         @NonNull2 Logger2 logger) {
        // Nothing is scoped, so two requests get two stores over the preferences they are handed.
        return new SecureStoreImpl(sdkSecurePreferences, logger);
    }
}
