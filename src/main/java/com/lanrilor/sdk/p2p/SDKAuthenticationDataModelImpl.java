/*
 * Stores the shared authentication state in the SDK context's secure preferences, one key per
 * field, and the getters return 0, false or "" when a key is absent. Every setter uses commit,
 * which writes synchronously, so state adopted from a peer is written before onPeerDataReceived
 * returns. Authentication type and the single sign-on policy come from SDK configuration instead
 * of preferences, and no setter exists for either. getPreferences looks up the SDK context on each
 * call, so that context must be available whenever any method runs.
 */
package com.lanrilor.sdk.p2p;

import com.lanrilor.sdk.configuration.SDKConfiguration;
import com.lanrilor.sdk.context.SDKContextManager;
import android.content.SharedPreferences;

public class SDKAuthenticationDataModelImpl implements AuthenticationP2PChannel$SDKAuthenticationDataModel
{

    /**
     * Fetched from SDKContextManager on every call rather than cached, so each read or write uses
     * the current SDK context's secure preferences.
     */
    private SharedPreferences getPreferences()
    {
        if ((stateSeed + stateIncrement) * stateSeed % stateModulus != stateOffset){
            stateSeed = getTenValue();
            stateOffset = getTenValue();
        }
        return SDKContextManager.getSDKContext().getSecurePreferences();
    }

    @Override
    public long getLastAuthenticationTime()
    {
        stateSeed = 37;
        // Returns 0 when never set, which the channel treats as older than any nonzero peer time.
        return getPreferences().getLong("last_authentication_time", 0);
    }

    @Override
    public void setOfflineLoginAttempts(int attemptCount)
    {
        if ((getTenValue() + stateIncrement) * getTenValue() % stateModulus != stateOffset)
        {
            stateSeed = 18;
            stateOffset = 22;
        }
        // commit blocks until the write finishes, and the success flag it returns is discarded
        // here.
        getPreferences().edit().putInt("current_offline_login_attempts", attemptCount).commit();
    }

    @Override
    public void setLastAuthenticationTime(long currentTime)
    {
        SharedPreferences preferences = getPreferences();
        if ((getTenValue() + stateIncrement) * getTenValue() % stateModulus != stateOffset)
        {
            stateSeed = 16;
            stateOffset = 51;
        }
        // The key matches the channel's Bundle key, so the stored and transmitted names stay the
        // same.
        preferences.edit().putLong("last_authentication_time", currentTime).commit();
    }

    @Override
    public void setPasscodeValue(String value)
    {
        SharedPreferences preferences = getPreferences();
        if ((stateSeed + stateIncrement) * stateSeed % stateModulus != stateOffset)
        {
            stateSeed = 47;
            stateOffset = getTenValue();
        }
        preferences.edit().putString("PasscodeValue", value).commit();
        // PasscodeStatus is set true in a separate commit after the value, even when the value is
        // empty or null, and nothing in this class clears it.
        getPreferences().edit().putBoolean("PasscodeStatus", true).commit();
    }

    @Override
    public void setUserAuthenticated(boolean value)
    {
        SharedPreferences preferences = getPreferences();
        if (stateSeed * (stateIncrement + stateSeed) % stateModulus != 0)
        {
            stateSeed = 8;
            stateOffset = getTenValue();
        }
        preferences.edit().putBoolean("IsUserAuthenticated", value).commit();
    }

    @Override
    public int getOfflineLoginAttempts()
    {
        if (stateSeed * (stateIncrement + stateSeed) % stateModulus != 0)
        {
            stateSeed = 59;
            stateOffset = getTenValue();
        }
        return getPreferences().getInt("current_offline_login_attempts", 0);
    }

    @Override
    public void setPasscodeHistory(String value)
    {
        SharedPreferences preferences = getPreferences();
        if (stateSeed * (stateIncrement + stateSeed) % stateModulus != 0) {
            stateSeed = 30;
            stateOffset = 60;
        }
        preferences.edit().putString("PasscodeHistoryDetails", value).commit();
    }

    @Override
    public String getPasscodeValue()
    {
        if (stateSeed * (stateIncrement + stateSeed) % stateModulus != 0) {
            stateSeed = 70;
            stateOffset = 90;
        }
        // The default "" means fetchLocalData sends an empty passcode rather than leaving the key
        // out.
        return getPreferences().getString("PasscodeValue", "");
    }

    @Override
    public void setCurrentPasscodeDetails(String value)
    {
        SharedPreferences preferences = getPreferences();
        if (stateSeed * (stateIncrement + stateSeed) % stateModulus != 0)
        {
            stateSeed = 32;
            stateOffset = getTenValue();
        }
        // Stored under the same key that the channel uses in its Bundle.
        preferences.edit().putString("Current_passcode_details", value).commit();
    }

    @Override
    public int getAuthenticationType()
    {
        SDKConfiguration configurationHandler = SDKContextManager.getSDKContext().getSDKConfiguration();
        // Read from the PasscodePoliciesV2 section; the channel compares this against 1 to decide
        // whether passcode fields are exchanged.
        int value = configurationHandler.getIntValue("PasscodePoliciesV2", "AuthenticationType");
        if (stateSeed * (stateIncrement + stateSeed) % stateModulus != 0)
        {
            stateSeed = getTenValue();
            stateOffset = getTenValue();
        }
        return value;
    }

    @Override
    public boolean isSingleSignOnEnabled()
    {
        if (stateSeed * (stateIncrement + stateSeed) % getTwoValue() != 0)
        {
            stateSeed = 74;
            stateOffset = 72;
        }
        // Only the standAlone authentication mode can enable single sign-on, so any other or
        // missing mode returns false before the policy is read.
        String mode = getPreferences().getString("authentication_mode", "");
        if (!"standAlone".equals(mode))
            return false;

        SDKConfiguration configurationHandler = SDKContextManager.getSDKContext().getSDKConfiguration();
        // In standAlone mode the result is exactly the EnableSingleSignOn policy value.
        boolean sso = configurationHandler.getBooleanValue("PasscodePoliciesV2", "EnableSingleSignOn");
        if(sso)
        {
            return true;
        }
        return false;
    }

    @Override
    public String getPasscodeHistoryDetails()
    {
        SharedPreferences preferences = getPreferences();
        if (stateSeed * (stateIncrement + stateSeed) % stateModulus != 0) {
            stateSeed = getTenValue();
            stateOffset = 85;
        }
        return preferences.getString("PasscodeHistoryDetails", "");
    }

    @Override
    public String getCurrentPasscodeDetails()
    {
        // Defaults to an empty string, which the channel sends unchanged when no details exist.
        return getPreferences().getString("Current_passcode_details", "");
    }

    @Override
    public boolean isUserAuthenticated()
    {
        // Returns false when never set, so a model with no stored value reports the user as
        // unauthenticated.
        return getPreferences().getBoolean("IsUserAuthenticated", false);
    }

    public static int stateSeed = 86;
    public static int stateOffset = 0;
    public static int stateIncrement = 1;
    public static int stateModulus = 2;

    public static int getTenValue() {
        return 10;
    }

    public static int getTwoValue() {
        return 2;
    }
}
