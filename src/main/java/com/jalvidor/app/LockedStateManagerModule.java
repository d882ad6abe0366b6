/*
 * Builds the singleton LockedStateManager as a BoxerLockedStateManager over the injected Context,
 * so it starts locked.
 */
package com.jalvidor.app;

import android.content.Context;

import com.jalvidor.common.app.LockedStateManager;

import dagger.Provides;

import javax.inject.Singleton;

@dagger.Module
public class LockedStateManagerModule {

    @Provides @Singleton
    static LockedStateManager provideLockedStateManager(Context context) {
        return new BoxerLockedStateManager(context);
    }
}
