/*
 * Reads the profile JSON from the LanriLorSDK instance for the stored context and wraps it in
 * LanriLorDeviceProfiles. When the SDK has no profile it returns null, which lets
 * LanriLorFallbackProfilesReader try its next reader.
 */
package com.jalvidor.sdk;

import android.content.Context;

import com.lanrilor.sdk.LanriLorSDKException;
import com.jalvidor.sdk.api.profile.LanriLorProfileReader;
import com.jalvidor.sdk.api.profile.ExchangeProfile;

public class LanriLorDeviceProfilesReader implements LanriLorProfileReader {

    private final Context context;

    public LanriLorDeviceProfilesReader(Context context) {
        this.context = context;
    }

    /**
     * The reapply flag is not used; each call fetches the JSON again, and a LanriLorSDKException
     * is rethrown as AccountSetupException.
     */
    @Override
    public ExchangeProfile readExchangeProfile(final boolean reapply) {
        try {
            final LanriLorSDK sdk = LanriLorSDK.getInstance(context);
            final String jsonProfile = sdk.getProfileJson();
            return jsonProfile != null ? new LanriLorDeviceProfiles(jsonProfile) : null;
        } catch (LanriLorSDKException e) {
            throw new AccountSetupException(e);
        }
    }
}
