/*
 * Backs the passcode screens' model interface with the SDK's login settings, shared preferences
 * and configuration. Many calls fetch an SDKLoginSettingsHelper afresh through getLoginSettings
 * and pass straight through to it, while preferences and configuration come from the
 * SDKContextManager singleton. Only the passcode policy and history are kept in fields: each is
 * read once on first use and then reused. The Context given to the constructor must implement
 * UnifiedPinContext, because getLoginSettings casts it to reach token storage.
 */
package com.lanrilor.login.ui.models;

import android.content.Context;
import android.content.SharedPreferences;

import com.lanrilor.keymanagement.unifiedpin.escrow.EscrowDataModelImpl;
import com.lanrilor.keymanagement.unifiedpin.interfaces.UnifiedPinContext;
import com.lanrilor.keymanagement.unifiedpin.token.Token;
import com.lanrilor.login.SDKLoginSettingsHelper;
import com.lanrilor.login.SDKPasscodePolicy;
import com.lanrilor.login.ui.jsonmodel.AuthMetaData;
import com.lanrilor.sdk.configuration.SDKConfiguration;
import com.lanrilor.sdk.context.SDKContextManager;
import com.lanrilor.sdk.context.awsdkcontext.SDKPasscodeModel;

public class SDKPasscodeDataModelImpl implements SDKPasscodeModel {

    /**
     * Filled lazily by getPasscodePolicy and never reset in this class, so getMaxAttempts and
     * getGracePeriod keep reading the first policy obtained.
     */
    private SDKPasscodePolicy passcodePolicy;
    private SDKPasscodeHistory passcodeHistory;

    private Context context;

    public SDKPasscodeDataModelImpl(Context context) {
        this.context = context;
    }

    private SharedPreferences getPreferences() {
        return SDKContextManager.getInstance().getSharedPreferences();
    }

    @Override
    public SDKLoginSettingsHelper getLoginSettings() {
        // The cast throws ClassCastException unless the constructor's Context implements
        // UnifiedPinContext; the helper is looked up on every call rather than stored.
        return SDKLoginSettingsHelper.getInstance(((UnifiedPinContext) context).getTokenStorage().getStorage(), getSdkConfiguration(), context);
    }

    @Override
    public String getUserId() {
        // Returns the value stored under init_escrow_key, or an empty string when nothing was
        // saved there.
        return getPreferences().getString("init_escrow_key", "");
    }


    @Override
    public int getPasscodeType() {
        return getLoginSettings().getAuthenticationType();
    }


    @Override
    public SDKPasscodePolicy getPasscodePolicy() {
        if (passcodePolicy == null) {
            passcodePolicy = getLoginSettings().getPasscodePolicy();
        }
        return passcodePolicy;
    }

    @Override
    public boolean isPasscodeEnabled() {
        return getLoginSettings().isPasscodeSet();
    }


    @Override
    public void setPasscodeValid(boolean value) {
        getLoginSettings().setPasscodeSet(value);
    }


    @Override
    public void setPendingPasscodeChange(boolean changing) {
        // commit writes synchronously and its boolean result is dropped; the flag is stored under
        // the IsUserLoggedIn key.
        getPreferences().edit().putBoolean("IsUserLoggedIn", changing).commit();
    }

    @Override
    public void setPasscodeSet(boolean value) {
        getLoginSettings().setUserAuthenticated(value);
        // Only true stamps the last authentication time, in UTC milliseconds; false clears the
        // authenticated flag and leaves the earlier time as it was.
        if (value) {
            getLoginSettings().setLastAuthTime(Token.currentTimeMillisUtc(), true);
        }
    }

    @Override
    public SDKPasscodeHistory getPasscodeHistory() {
        if (passcodeHistory == null) {
            passcodeHistory = getLoginSettings().getPasscodeHistory();
        }
        return passcodeHistory;
    }

    @Override
    public void setFailedAttempts(int value) {
        getLoginSettings().setOfflineAttempts(value);
    }

    @Override
    public int getFailedAttempts() {
        return getLoginSettings().getOfflineAttempts();
    }

    @Override
    public int getMaxAttempts() {
        return getPasscodePolicy().getMaxFailedAttempts();
    }

    @Override
    public void clearPasscodeData() {
        SDKLoginSettingsHelper.clearToken(context);
    }

    @Override
    public int getGracePeriod() {
        return getPasscodePolicy().getPasscodeTimeout();
    }

    @Override
    public int getFailedAttemptLimit() {
        // Reads the BiometricMode entry of the PasscodePoliciesV2 group from the SDK
        // configuration.
        return getSdkConfiguration().getIntValue("PasscodePoliciesV2", "BiometricMode");
    }

    @Override
    public SDKConfiguration getSdkConfiguration() {
        return SDKContextManager.getInstance().getSDKConfiguration();
    }

    @Override
    public SDKPasscodeDetails getPasscodeDetails() {
        return this.getLoginSettings().getPasscodeDetails();

    }

    @Override
    public AuthMetaData getAuthMetaData(String pinHash, int pinVersion) {
        return this.getLoginSettings().createAuthMetaData(pinHash, pinVersion);
    }


    @Override
    public EscrowDataModelImpl getEscrowData() {
        // Built anew on each call: a missing host or console_version gives an empty string, a
        // missing userId gives 0, and the fourth argument is always empty.
        return new EscrowDataModelImpl(getPreferences().getString("host", ""),
                this.getLoginSettings().getDataModelId(),
                getPreferences().getString("console_version", ""),
                "",
                getPreferences().getLong("userId", 0L));
    }
}
