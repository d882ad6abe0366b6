package app.di;

import com.lanrilor.sdk.configuration.u_2;
import com.jalvidor.app.BoxerApplication;

import dagger.Module;
import dagger.Provides;

import annotation2.NonNull2;

@Module
public class SdkConfigModule {

    /**
     * Static, so no module instance is needed; hands the application's INSTANCE out as u_2.
     */
    @Provides
    @NonNull2
    public static u_2 provideKeysListener() {
        return BoxerApplication.INSTANCE;
    }
}
