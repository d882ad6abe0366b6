/*
 * Reads passcode policy values from the PasscodePoliciesV2 setting set of the SDK configuration
 * store. Every getter looks up the store again through the application graph instead of caching
 * it, so each read uses the config store of the SDK context current at that call.
 */
package com.jalvidor.sdk;

import com.lanrilor.sdk.configuration.SettingsStore;

import app.di4.AppComponent;

import javax.inject.Inject;

public class PasscodePoliciesReader {

    private static final String PASSCODE_POLICIES_SETTING_SET = "PasscodePoliciesV2";
    private static final String AUTHENTICATION_TYPE = "AuthenticationType";
    private static final String ENABLE_SSO = "EnableSingleSignOn";

    @Inject
    public PasscodePoliciesReader() {}

    public int getAuthenticationType() {
        return getSettings().getInt(PASSCODE_POLICIES_SETTING_SET, AUTHENTICATION_TYPE);
    }

    @v.k1_2
    @v.n0_2
    public SettingsStore getSettings() {
        return AppComponent.getGraph().getSdkContextProvider().getSdkContext().getConfigStore();
    }

    public boolean usesLegacyAuth() {
        return getSettings().getInt(PASSCODE_POLICIES_SETTING_SET, AUTHENTICATION_TYPE) == 1;
    }

    public boolean hasAuthenticationType() {
        final int authenticationValue = getSettings().getInt(PASSCODE_POLICIES_SETTING_SET, AUTHENTICATION_TYPE);
        // Both 0 and Integer.MIN_VALUE count as no authentication type. For example, a stored 1
        // returns true, while 0 returns false.
        return authenticationValue != 0 && authenticationValue != Integer.MIN_VALUE;
    }

    public boolean isSingleSignOnEnabled() {
        return getSettings().getBoolean(PASSCODE_POLICIES_SETTING_SET, ENABLE_SSO);
    }
}
