/*
 * Dagger factory that hands out the plugin manager built by PluginManagerModule, from one shared
 * factory instance.
 */
package com.jalvidor.plugin;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class PluginManagerModule_ProvidePluginManagerFactory implements Factory<PluginManager> {
    private static final PluginManagerModule_ProvidePluginManagerFactory INSTANCE =
            new PluginManagerModule_ProvidePluginManagerFactory();

    @Override
    public PluginManager get() {
        // Each call goes through the module method, which constructs a new PluginManager.
        return providePluginManager();
    }

    public PluginManager providePluginManager() {
        // Fails with this message if the module method returns null.
        return Preconditions.checkNotNull(
                PluginManagerModule.providePluginManager(),
                "Cannot return null from a non-@Nullable @Provides method");
    }

    public static Factory<PluginManager> create() {
        return INSTANCE;
    }
}
