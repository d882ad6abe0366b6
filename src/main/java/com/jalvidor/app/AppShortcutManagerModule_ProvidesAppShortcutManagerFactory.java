/*
 * Dagger factory that resolves a Context from its provider and hands it to the module's static
 * method to build an AppShortcutManager, throwing if that method returns null.
 */
package com.jalvidor.app;

import android.content.Context;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class AppShortcutManagerModule_ProvidesAppShortcutManagerFactory implements Factory<AppShortcutManager> {
    private final Provider<Context> contextProvider;

    public AppShortcutManagerModule_ProvidesAppShortcutManagerFactory(Provider<Context> contextProvider) {
        this.contextProvider = contextProvider;
    }

    @Override
    public AppShortcutManager get() {
        // Nothing is cached in this factory, so every get constructs a new manager, and reuse of
        // one instance depends on whatever wraps this factory.
        return Preconditions.checkNotNull(
                AppShortcutManagerModule.provideAppShortcutManager(contextProvider.get()),
                "Cannot return null from a non-@Nullable @Provides method");
    }

    public static AppShortcutManagerModule_ProvidesAppShortcutManagerFactory create(Provider<Context> contextProvider) {
        return new AppShortcutManagerModule_ProvidesAppShortcutManagerFactory(contextProvider);
    }

    /** Proxies {@link AppShortcutManagerModule#provideAppShortcutManager(Context)}. */
    public static AppShortcutManager proxyProvideAppShortcutManager(Context context) {
        // Skips the provider and builds from the supplied context, with the same null check as
        // get.
        return Preconditions.checkNotNull(
                AppShortcutManagerModule.provideAppShortcutManager(context),
                "Cannot return null from a non-@Nullable @Provides method");
    }
}
