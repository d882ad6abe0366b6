package com.jalvidor.sdk;

import android.os.Bundle;

import annotation.NonNull;

import java.util.Collections;
import java.util.List;

import profile.AccountSettingsProfile;
import profile.AppSettingsProfile;
import profile.ProfileBundle;

/**
 * Implementation of ProfileBundle that wraps AppProfileBundle and AccountProfileBundle instances.
 */
public class BundleAccountProfile implements ProfileBundle {
    /**
     * This is the caller's own bundle. The constructor may add a flag to it, and both views read
     * it directly.
     */
    @NonNull
    public final Bundle settings;
    /** App settings view of the bundle */
    public final AppProfileBundle settingsView;

    /** Account entry of the bundle */
    public final AccountProfileBundle accountEntry;

    public BundleAccountProfile(@NonNull Bundle settings) {
        // a non-empty bundle is flagged as the first account in the console
        if (!settings.isEmpty()) {
            settings.putBoolean("isFirstAccountInConsole", true);
        }

        this.settings = settings;
        // Both views wrap the same bundle, so they see the flag added above.
        this.settingsView = new AppProfileBundle(settings);
        this.accountEntry = new AccountProfileBundle(settings);
    }

    @NonNull
    @Override
    public AppSettingsProfile getAppSettings() {
        return settingsView;
    }

    /**
     * The V1 payload: BoxerProfileFactory builds this profile for a V1 payload (a single account
     * bundle); AppProfile is the V2 one.
     */
    @Override
    public int getVersion() {
        return 1;
    }

    /**
     * Always reports one account, even for an empty bundle; only isEmpty tells whether it has
     * content.
     */
    @Override
    public int getAccountCount() {
        return 1;
    }

    @NonNull
    @Override
    public List<AccountSettingsProfile> getAccountSettings() {
        return Collections.singletonList(accountEntry);
    }

    @Override
    public boolean isEmpty() {
        return settings.isEmpty();
    }
}
