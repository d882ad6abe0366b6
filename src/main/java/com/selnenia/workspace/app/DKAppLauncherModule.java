/*
 * Dagger module that provides a single DKAppLauncher, built through its package-private
 * constructor.
 */
package com.selnenia.workspace.app;

import dagger.Provides;

import javax.inject.Singleton;

@dagger.Module
public class DKAppLauncherModule {
    @Provides
    @Singleton
    static DKAppLauncher provideLauncher() {
        return new DKAppLauncher();
    }
}
