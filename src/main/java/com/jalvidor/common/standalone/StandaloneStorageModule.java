/*
 * Dagger module that supplies one StandaloneStorage per component as a @Singleton, built from the
 * injected Context, which the storage narrows to the application context.
 */
package com.jalvidor.common.standalone;

import android.content.Context;
import android.support.annotation.NonNull;

import dagger.Module;
import dagger.Provides;

import javax.inject.Singleton;

/**
 * Module for interacting with the StandaloneStorage.
 */
@Module
public class StandaloneStorageModule {

    @Provides
    @Singleton
    static StandaloneStorage providesStandaloneStorage(@NonNull final Context context) {
        return new StandaloneStorage(context);
    }

}
