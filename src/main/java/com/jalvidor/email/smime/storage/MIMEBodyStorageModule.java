/*
 * Dagger module that provides MIMEBodyStorage as a singleton, built from the injected Context.
 */
package com.jalvidor.email.smime.storage;

import android.content.Context;
import android.support.annotation.NonNull;

import dagger.Module;
import dagger.Provides;

import javax.inject.Singleton;

@Module
public class MIMEBodyStorageModule {
    @Provides
    @Singleton
    static MIMEBodyStorage providesMIMEBodyStorage(@NonNull Context context) {
        return new MIMEBodyStorage(context);
    }
}
