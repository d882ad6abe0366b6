/*
 * Supplies the running BoxerApplication instance as the singleton Context binding.
 */
package com.jalvidor.app;

import android.content.Context;

import dagger.Provides;

import javax.inject.Singleton;

@dagger.Module
public class ContextModule {

    @Provides @Singleton
    static Context provideContext() {
        return BoxerApplication.instance;
    }

}
