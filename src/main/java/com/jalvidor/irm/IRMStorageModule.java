/*
 * Dagger module that provides IRMPreferenceStorage as a singleton within the component installing
 * it.
 */
package com.jalvidor.irm;

import android.content.Context;
import android.support.annotation.NonNull;

import dagger.Provides;

import javax.inject.Singleton;

@dagger.Module
public class IRMStorageModule {

    @Provides
    @Singleton
    static IRMPreferenceStorage providePreferenceStorage(@NonNull Context context) {
        return new IRMPreferenceStorage(context);
    }
}
