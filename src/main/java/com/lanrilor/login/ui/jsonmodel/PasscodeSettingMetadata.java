/*
 * Gson model of the passcode and authentication policy. It holds the failed-attempt limit, length
 * and complexity minimums, maximum age, history limit and timeout. It is value-comparable, so two
 * policies with the same settings are equal.
 */
package com.lanrilor.login.ui.jsonmodel;

import com.google.gson.annotations.SerializedName;

import app.util2.ObjectUtils;

public class PasscodeSettingMetadata {

    @SerializedName("mAuthenticationType")
    public int mAuthenticationType;
    @SerializedName("mPasscodeMode")
    public int mPasscodeMode;
    @SerializedName("mMaxFailedAttempts")
    public int mMaxFailedAttempts;
    @SerializedName("mMinPasscodeLength")
    public int mMinPasscodeLength;
    @SerializedName("mMinComplexChars")
    public int mMinComplexChars;
    @SerializedName("mAllowSimple")
    public boolean mAllowSimple;
    @SerializedName("mMaxPasscodeAge")
    public long mMaxPasscodeAge;
    @SerializedName("mPasscodeHistoryLimit")
    public int mPasscodeHistoryLimit;
    @SerializedName("mPasscodeTimeoutInMinutes")
    public long mPasscodeTimeoutInMinutes;

    /**
     * Leaves every number at 0 and mAllowSimple false; Gson or the caller fills the fields
     * afterwards.
     */
    public PasscodeSettingMetadata() {}

    /**
     * This class defines an object that encompasses all
     * properties that defines the authentication, passcode, and related policies.
     */
    public PasscodeSettingMetadata(int mAuthenticationType, int mPasscodeMode, int mMaxFailedAttempts, int mMinPasscodeLength, int mMinComplexChars, boolean mAllowSimple, long mMaxPasscodeAge, int mPasscodeHistoryLimit, long mPasscodeTimeoutInMinutes) {
        this.mAuthenticationType = mAuthenticationType;
        this.mPasscodeMode = mPasscodeMode;
        this.mMaxFailedAttempts = mMaxFailedAttempts;
        this.mMinPasscodeLength = mMinPasscodeLength;
        this.mMinComplexChars = mMinComplexChars;
        this.mAllowSimple = mAllowSimple;
        this.mMaxPasscodeAge = mMaxPasscodeAge;
        this.mPasscodeHistoryLimit = mPasscodeHistoryLimit;
        this.mPasscodeTimeoutInMinutes = mPasscodeTimeoutInMinutes;
    }

    /**
     * The getClass check means an instance of a subclass is never equal to a plain instance, even
     * with identical fields. All nine fields must match, including the two long values
     * mMaxPasscodeAge and mPasscodeTimeoutInMinutes.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        PasscodeSettingMetadata that = (PasscodeSettingMetadata) o;
        return mAuthenticationType == that.mAuthenticationType
                && mPasscodeMode == that.mPasscodeMode
                && mMaxFailedAttempts == that.mMaxFailedAttempts
                && mMinPasscodeLength == that.mMinPasscodeLength
                && mMinComplexChars == that.mMinComplexChars
                && mAllowSimple == that.mAllowSimple
                && mMaxPasscodeAge == that.mMaxPasscodeAge
                && mPasscodeHistoryLimit == that.mPasscodeHistoryLimit
                && mPasscodeTimeoutInMinutes == that.mPasscodeTimeoutInMinutes;
    }

    /**
     * Hashes exactly the nine fields that equals compares, so equal policies get equal hashes. A
     * field added to one of the two methods must be added to the other as well.
     */
    @Override
    public int hashCode() {
        return ObjectUtils.hashAll(mAuthenticationType,
                mPasscodeMode,
                mMaxFailedAttempts,
                mMinPasscodeLength,
                mMinComplexChars,
                mAllowSimple,
                mMaxPasscodeAge,
                mPasscodeHistoryLimit,
                mPasscodeTimeoutInMinutes);
    }

    /**
     * Lists every field by name, in declaration order.
     */
    @Override
    public String toString() {
        return "PasscodeSettingMetadata{" +
                "mAuthenticationType=" + mAuthenticationType +
                ", mPasscodeMode=" + mPasscodeMode +
                ", mMaxFailedAttempts=" + mMaxFailedAttempts +
                ", mMinPasscodeLength=" + mMinPasscodeLength +
                ", mMinComplexChars=" + mMinComplexChars +
                ", mAllowSimple=" + mAllowSimple +
                ", mMaxPasscodeAge=" + mMaxPasscodeAge +
                ", mPasscodeHistoryLimit=" + mPasscodeHistoryLimit +
                ", mPasscodeTimeoutInMinutes=" + mPasscodeTimeoutInMinutes +
                '}';
    }
}
