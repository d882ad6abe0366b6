package secureprefs;

import android.content.SharedPreferences;

import com.lanrilor.sdk.context.SDKContext;

/**
 * Opens the application's preferences that are kept in the SDK's secure store
 * (BoxerApplication.getSharedPreferences for the names EncryptedPrefsHelper.isEncryptedPrefs names,
 * and its onStateChanged dump).
 */
public final class EncryptedPreferences {

    private EncryptedPreferences() {
    }

    /**
     * @return the SDK context's secure preferences of that name (SDKContext.getPreferences(name))
     */
    public static SharedPreferences open(SDKContext sdkContext, String name) {
        return sdkContext.getPreferences(name);
    }
}
