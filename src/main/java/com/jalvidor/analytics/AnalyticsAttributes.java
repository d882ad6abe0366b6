package com.jalvidor.analytics;

import androidx.annotation.NonNull;

import analytics2.AccountTypeNames;

/**
 * Analytics values of account attributes.
 */
public final class AnalyticsAttributes {

    private AnalyticsAttributes() {
    }

    /**
     * The analytics label ("Authentication Type") of a managed account's console authentication
     * type (managed.AccountSettings.getAuthType): 3 and 4 sign in with OAuth (as
     * emailcommon Account reads them), 1 and 4 with a certificate (AccountSetupStartFragment
     * .isCertificateAuth), the rest with user name and password; OAuth wins, as
     * AccountTypeNames.getAuthTypeAsString ranks them.
     */
    @NonNull
    public static String getAuthenticationType(final int authType) {
        return AccountTypeNames.getAuthTypeAsString(authType == 3 || authType == 4,
                authType == 1 || authType == 4, false);
    }
}
