package com.jalvidor.sdk;

import android.support.annotation.NonNull;
import android.support.annotation.VisibleForTesting;

import com.lanrilor.sdk.configuration.Configuration;
import com.jalvidor.injection.ObjectGraphController;

public class SDKPasscodePolicy {

    /**
     * Both keys below are read from within this policy section.
     */
    private static final String PASSCODE_POLICIES = "PasscodePoliciesV2";

    private static final String AW_ENABLE_SINGLE_SIGN_ON = "EnableSingleSignOn";
    private static final String AW_PASSWORD_AUTHENTICATION_TYPE = "AuthenticationType";

    /**
     * @return the {@link Configuration} to use to enforce the correct policy.
     */
    @NonNull
    @VisibleForTesting
    Configuration getConfiguration() {
        // The configuration is fetched on every call, so each check reads the current policy
        // rather than a cached one.
        return  ObjectGraphController.getObjectGraph().getSdkManager().getSdkContext().getSDKConfiguration();
    }

    /**
     * @return Whether SSO is configured to be enabled.
     *
     * @see #isAuthenticationEnabled()
     */
    public boolean isSingleSignOnEnabled() {

        return getConfiguration().getSettingBoolean(PASSCODE_POLICIES, AW_ENABLE_SINGLE_SIGN_ON);

    }

    /**
     * @return Whether LanriLor Authentication is enabled or not.
     */
    public boolean isAuthenticationEnabled() {
        // Any non-zero type counts as enabled, including the simple passcode type 1.
        final int authType = getConfiguration().getSettingInt(PASSCODE_POLICIES,
                AW_PASSWORD_AUTHENTICATION_TYPE);

        // 0 means no authentication
        return authType != 0;
    }

    /**
     * @return True if the current LanriLor authentication type is the simple passcode (1).
     */
    public boolean isSimplePasscode() {
        final int authType = getConfiguration().getSettingInt(PASSCODE_POLICIES,
                AW_PASSWORD_AUTHENTICATION_TYPE);
        return authType == 1;
    }
}
