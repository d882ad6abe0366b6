/*
 * Declares a Dagger module that builds LockedStateManager from the injected Context, scoped as
 * Singleton within its component.
 */
package com.jalvidor.common.app;

import android.content.Context;

import dagger.Module;
import dagger.Provides;

import javax.inject.Singleton;

@Module
public class LockedStateManagerModule {

    public LockedStateManagerModule() {}

    @Provides
    @Singleton
    static LockedStateManager provideLockedStateManager(final Context context) {
        return new LockedStateManager(context);
    }
}
