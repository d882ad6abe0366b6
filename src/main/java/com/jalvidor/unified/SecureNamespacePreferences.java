package com.jalvidor.unified;

import android.content.SharedPreferences;
import android.support.annotation.NonNull;

import com.lanrilor.sdk.context.SDKContext;

public class SecureNamespacePreferences {

    /**
     * Static helper only; the private constructor prevents instances.
     */
    private SecureNamespacePreferences() {}

    /**
     * Gets a secure {@link SharedPreferences} for the given preferences file name.
     *
     * @param sdkContext The {@link SDKContext}.
     * @param prefsFileName The name of the preferences file.
     * @return A secure {@link SharedPreferences} for the given preferences file name.
     */
    @NonNull
    public static SharedPreferences getPreferences(@NonNull SDKContext sdkContext,
            @NonNull final String prefsFileName) {
        // The file name is passed on unchanged; no prefix or suffix is added here.
        return sdkContext.getPreferences(prefsFileName);
    }
}
