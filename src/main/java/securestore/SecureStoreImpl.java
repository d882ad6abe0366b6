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
}
