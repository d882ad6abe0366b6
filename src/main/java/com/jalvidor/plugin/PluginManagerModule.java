/*
 * Dagger module that supplies the plugin manager as a singleton.
 */
package com.jalvidor.plugin;

import dagger.Module;
import dagger.Provides;

import javax.inject.Singleton;

@Module
public class PluginManagerModule {

    @Provides
    @Singleton
    static PluginManager providePluginManager() {
        return new PluginManager();
    }
}
