/*
 * Holds a passcode policy as one PasscodeSettingMetadata object and exposes each of its fields
 * through getters. Instances come either from individual policy values, as read from
 * configuration, or from wrapping metadata restored from stored auth state.
 */
package com.lanrilor.login;

import com.lanrilor.login.ui.jsonmodel.PasscodeSettingMetadata;

public class PasscodeSettings {

    /**
     * Authentication type codes compared against the policy and the stored auth type; a type of 0
     * matches neither.
     */
    public static final int AUTH_TYPE_ALTERNATE = 2;
    public static final int AUTH_TYPE_PASSCODE = 1;

    /**
     * Each constructor replaces this default; the second keeps the passed object itself, so later
     * changes to that object show through the getters.
     */
    public PasscodeSettingMetadata settingMetadata = new PasscodeSettingMetadata();


    public PasscodeSettings(int authenticationType, int passcodeMode, int maxFailedAttempts, int minPasscodeLength, int minComplexChars, boolean allowSimple, long maxPasscodeAge, int passcodeHistoryLimit, long passcodeTimeoutInMinutes) {
        settingMetadata = new PasscodeSettingMetadata(authenticationType, passcodeMode, maxFailedAttempts, minPasscodeLength, minComplexChars, allowSimple, maxPasscodeAge, passcodeHistoryLimit, passcodeTimeoutInMinutes);
    }

    public PasscodeSettings(PasscodeSettingMetadata settingMetadata) {
        this.settingMetadata = settingMetadata;
    }

    public int getAuthenticationType() {
        return settingMetadata.mAuthenticationType;
    }

    public int getMaxFailedAttempts() {
        return settingMetadata.mMaxFailedAttempts;
    }

    public long getMaxPasscodeAge() {
        return settingMetadata.mMaxPasscodeAge;
    }

    public PasscodeSettingMetadata getSettingMetadata() {
        return settingMetadata;
    }

    public int getMinComplexChars() {
        return settingMetadata.mMinComplexChars;
    }

    public int getMinPasscodeLength() {
        return settingMetadata.mMinPasscodeLength;
    }

    public int getPasscodeHistoryLimit() {
        return settingMetadata.mPasscodeHistoryLimit;
    }

    public int getPasscodeMode() {
        return settingMetadata.mPasscodeMode;
    }

    public long getPasscodeTimeoutInMinutes() {
        return settingMetadata.mPasscodeTimeoutInMinutes;
    }

    public boolean isAllowSimple() {
        return settingMetadata.mAllowSimple;
    }

}
