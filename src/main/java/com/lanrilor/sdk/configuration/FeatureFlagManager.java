package com.lanrilor.sdk.configuration;

import android.content.Context;

/**
 * The SDK's feature flags, as SettingsFetchTask asks them (getInstance(context).isFeatureEnabled(name)).
 * No flag store stands in the tree, so no flag is on.
 */
public final class FeatureFlagManager {

    private static final FeatureFlagManager INSTANCE = new FeatureFlagManager();

    private FeatureFlagManager() {
    }

    public static FeatureFlagManager getInstance(Context context) {
        return INSTANCE;
    }

    public boolean isFeatureEnabled(String feature) {
        // stated nowhere in the tree; the closed answer
        return false;
    }
}
