/*
 * Builds the app's single AccountManager2. It loads the stored config, or an empty one if there is
 * none or the JSON cannot be read, then migrates it, and finally turns logging on or off from the
 * preview flag in its capabilities.
 */
package com.jalvidor.model;

import android.content.Context;

import dagger.Module;
import dagger.Provides;

import javax.inject.Singleton;

import account.policy.AccountManager2;
import app.logging11.Logger2;
import annotation2.NonNull;

@Module
public class MdmConfigModule {

    @Provides
    @Singleton
    public static AccountManager2 provideMdmConfig(@NonNull final Context context) {
        final AccountManager2 mdmConfig = ImmutableMdmConfig.load(context);
        upgradeConfig(mdmConfig);
        Logger2.setLoggingEnabled(mdmConfig.getCapabilities().isPreviewEnabled());
        return mdmConfig;
    }

    public static void upgradeConfig(@NonNull AccountManager2 mdmConfig) {
        MdmConfigMigrator migrator = new MdmConfigMigrator();
        // The cast holds for configs from load, which always returns an ImmutableMdmConfig; any
        // other implementation throws ClassCastException.
        migrator.migrateMdmConfig((ImmutableMdmConfig) mdmConfig);
    }
}
