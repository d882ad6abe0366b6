/*
 * Wraps a PasscodeSettingMetadata and exposes its fields through typed getters. The policy is
 * built either from separate values or around an existing metadata object; in the second case it
 * keeps a reference to that object rather than a copy, so both stay in sync.
 */
package com.lanrilor.login;

import com.lanrilor.login.ui.jsonmodel.PasscodeSettingMetadata;

public class SDKPasscodePolicy {
    public static final int AUTH_TYPE_PASSCODE = 1;
    public static final int AUTH_TYPE_TOKEN = 2;
    /**
     * Both constructors overwrite this initial value.
     */
    private PasscodeSettingMetadata settingMetadata = new PasscodeSettingMetadata();

    public SDKPasscodePolicy(int authenticationType, int passcodeMode, int maxFailedAttempts, int minPasscodeLength, int minComplexChars, boolean isAllowSimple, long maxPasscodeAge, int passcodeHistoryLimit, long passcodeTimeoutInMinutes) {
        this.settingMetadata = new PasscodeSettingMetadata(authenticationType, passcodeMode, maxFailedAttempts, minPasscodeLength, minComplexChars, isAllowSimple, maxPasscodeAge, passcodeHistoryLimit, passcodeTimeoutInMinutes);
    }

    public SDKPasscodePolicy(PasscodeSettingMetadata settingMetadata) {
        // Stores the reference, so SDKLoginSettingsHelper's changes to its metadata's policy show
        // up here too.
        this.settingMetadata = settingMetadata;
    }

    public PasscodeSettingMetadata getSettingMetadata() {
        return this.settingMetadata;
    }

    public int getAuthenticationType() {
        return this.settingMetadata.mAuthenticationType;
    }

    public int getPasscodeMode() {
        return this.settingMetadata.mPasscodeMode;
    }

    public int getMaxFailedAttempts() {
        return this.settingMetadata.mMaxFailedAttempts;
    }

    public int getMinPasscodeLength() {
        return this.settingMetadata.mMinPasscodeLength;
    }

    public int getMinComplexChars() {
        return this.settingMetadata.mMinComplexChars;
    }

    public boolean isSimpleAllowed() {
        return this.settingMetadata.mAllowSimple;
    }

    public long getMaxPasscodeAge() {
        return this.settingMetadata.mMaxPasscodeAge;
    }

    public int getPasscodeHistoryLimit() {
        return this.settingMetadata.mPasscodeHistoryLimit;
    }

    public long getPasscodeTimeout() {
        // The value is in minutes; SDKLoginSettingsHelper divides the configured value by 60
        // before passing it to the constructor.
        return this.settingMetadata.mPasscodeTimeoutInMinutes;
    }
}
