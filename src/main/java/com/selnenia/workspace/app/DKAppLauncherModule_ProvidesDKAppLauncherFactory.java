/*
 * Dagger factory for DKAppLauncher. get and the static proxy method both call
 * DKAppLauncherModule.provideLauncher, and create returns one shared factory instance.
 */
package com.selnenia.workspace.app;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class DKAppLauncherModule_ProvidesDKAppLauncherFactory implements Factory<DKAppLauncher> {
    private static final DKAppLauncherModule_ProvidesDKAppLauncherFactory INSTANCE = new DKAppLauncherModule_ProvidesDKAppLauncherFactory();

    @Override
    public DKAppLauncher get() {
        return provideLauncher();
    }

    public DKAppLauncher provideLauncher() {
        // checkNotNull throws a NullPointerException with this message if the module returns null.
        return Preconditions.checkNotNull(DKAppLauncherModule.provideLauncher(), "Cannot return null from a non-@Nullable @Provides method");
    }

    public static DKAppLauncherModule_ProvidesDKAppLauncherFactory create() {
        return INSTANCE;
    }

    public static DKAppLauncher proxyProvideLauncher() {
        return Preconditions.checkNotNull(DKAppLauncherModule.provideLauncher(), "Cannot return null from a non-@Nullable @Provides method");
    }
}
