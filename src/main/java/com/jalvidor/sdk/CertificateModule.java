package com.jalvidor.sdk;

import android.content.Context;

import app.di4.AppComponent;

import dagger.Module;
import dagger.Provides;

/**
 * Provides certificate specific dependencies.
 */
@Module
public class CertificateModule {

    /**
     * Provides the {@link LanriLorFrameworkProfileReader}.
     *
     * @param context A global {@link Context} object.
     * @return A new instance of {@link LanriLorFrameworkProfileReader}.
     */
    @Provides
    public static LanriLorFrameworkProfileReader provideProfileReader(Context context) {

        // The mode is read at every provision, since the method has no scope. Console mode
        // receives MockedConsoleProfileReader instead of the framework reader.
        if (AppComponent.get().getAccountPreferences().isMockedConsoleEnabled()) {
            return new MockedConsoleProfileReader(context);
        } else {
            return new LanriLorFrameworkProfileReader(context);
        }
    }
}
