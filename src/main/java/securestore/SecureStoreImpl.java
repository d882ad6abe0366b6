package securestore;

import android.content.SharedPreferences;

import annotation2.NonNull2;
import app.logging.Logger2;

/**
 * The {@link SecureStore} over the SDK's secure shared preferences that SecurePreferencesModule
 * builds, with the logger it reports through.
 */
public class SecureStoreImpl implements SecureStore {

    @NonNull2
    public final SharedPreferences preferences;

    @NonNull2
    public final Logger2 logger;

    public SecureStoreImpl(@NonNull2 SharedPreferences preferences, @NonNull2 Logger2 logger) {
        this.preferences = preferences;
        this.logger = logger;
    }

    @Override
    public void cancelAll() {
        // Shared preferences run no operations of their own, so there is nothing to cancel.
    }

    @Override
    public void pause() {
        // Shared preferences run no operations of their own, so there is nothing to pause.
    }

    @Override
    public void stop() {
        // Shared preferences run no operations of their own, so there is nothing to stop.
    }

    @Override
    public void dispose() {
        // The preferences belong to SecurePreferencesModule's binding; this store holds nothing else to release.
    }

    @Override
    public void upgrade(int oldVersion, int newVersion) {
        // No version of the tree states a change to these preferences' keys, so there is nothing to migrate.
    }
}
