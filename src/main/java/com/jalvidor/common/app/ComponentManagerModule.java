/*
 * Declares a Dagger module whose provider method builds a new ComponentManager from the injected
 * Context.
 */
package com.jalvidor.common.app;

import android.content.Context;

import dagger.Module;
import dagger.Provides;

@Module
public class ComponentManagerModule {

    @Provides
    static ComponentManager provideComponentManager(final Context context) {
        return new ComponentManager(context);
    }
}
