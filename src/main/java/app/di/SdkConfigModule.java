package app.di;

import com.lanrilor.sdk.configuration.KeysListener;
import com.jalvidor.app.BoxerApplication;

import dagger.Module;
import dagger.Provides;

import annotation2.NonNull2;

@Module
public class SdkConfigModule {

    /**
     * Static, so no module instance is needed; hands the application's INSTANCE out as KeysListener.
     */
    @Provides
    @NonNull2
    public static KeysListener provideKeysListener() {
        return BoxerApplication.INSTANCE;
    }
}
