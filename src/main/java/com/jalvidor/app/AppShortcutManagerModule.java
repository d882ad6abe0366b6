/*
 * Dagger module that constructs the AppShortcutManager from the injected Context, with singleton
 * scope so the graph reuses one instance.
 */
package com.jalvidor.app;

import android.content.Context;
import android.support.annotation.NonNull;

import dagger.Provides;

import javax.inject.Singleton;

@dagger.Module
public class AppShortcutManagerModule {
    @Provides
    @Singleton
    /*package*/ static AppShortcutManager provideAppShortcutManager(
            @NonNull final Context context
    ) {
        return new AppShortcutManager(context);
    }
}
