/*
 * Holds a user's passcode and sign-in state as a JSON-mappable object and converts it to and from
 * a JSON string with Gson. The three nested objects carry the passcode history, the details of the
 * current passcode and the passcode policy. A stored string is read back with
 * getAuthMetaDataFromString, and convertToString produces that string.
 */
package com.lanrilor.login.ui.jsonmodel;

import android.text.TextUtils;

import com.google.gson.annotations.SerializedName;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;

/**
 * Gson model of a user's authentication state. Each field's JSON key is its SerializedName, so
 * changing one means strings written before lose that value.
 */
public class AuthMetaData {
    @SerializedName("PasscodeHistory")
    public PasscodeHistory passcodeHistory;

    @SerializedName("PasscodeMetadata")
    public PasscodeMetadata passcodeDetails;

    @SerializedName("PasscodeSettingMetadata")
    public PasscodeSettingMetadata passcodePolicy;

    @SerializedName("authType")
    public int authType;

    @SerializedName("isUserAuthenticated")
    public boolean isUserAuthenticated;

    @SerializedName("lastUserAuthTime")
    public long lastUserAuthTime;

    @SerializedName("currentOfflineAttempts")
    public int currentOfflineAttempts;

    @SerializedName("isPasscodeSet")
    public boolean isPasscodeSet;

    @SerializedName("createTimeStamp")
    public long createTimeStamp;

    @SerializedName("sourcePackage")
    public String sourcePackage;

    @SerializedName("appName")
    public String appName;

    @SerializedName("lastCredentialsEntryTime")
    public long lastCredentialsEntryTime;

    public AuthMetaData(PasscodeHistory passcodeHistory, PasscodeMetadata passcodeDetails, PasscodeSettingMetadata passcodePolicy, int authType, boolean isUserAuthenticated, long lastUserAuthTime, int currentOfflineAttempts, boolean isPasscodeSet, long createTimeStamp, String sourcePackage, String appName) {
        // Callers that have no credentials-entry time get 0 for it.
        this(passcodeHistory, passcodeDetails, passcodePolicy, authType, isUserAuthenticated, lastUserAuthTime, currentOfflineAttempts, isPasscodeSet, createTimeStamp, sourcePackage, appName, 0L);
    }

    public AuthMetaData(PasscodeHistory passcodeHistory, PasscodeMetadata passcodeDetails, PasscodeSettingMetadata passcodePolicy, int authType, boolean isUserAuthenticated, long lastUserAuthTime, int currentOfflineAttempts, boolean isPasscodeSet, long createTimeStamp, String sourcePackage, String appName, long lastCredentialsEntryTime) {
        this.passcodeHistory = passcodeHistory;
        this.passcodeDetails = passcodeDetails;
        this.passcodePolicy = passcodePolicy;
        this.authType = authType;
        this.isUserAuthenticated = isUserAuthenticated;
        this.lastUserAuthTime = lastUserAuthTime;
        this.currentOfflineAttempts = currentOfflineAttempts;
        this.isPasscodeSet = isPasscodeSet;
        this.createTimeStamp = createTimeStamp;
        this.sourcePackage = sourcePackage;
        this.appName = appName;
        this.lastCredentialsEntryTime = lastCredentialsEntryTime;
    }

    /**
     * Returns null when the input is null or empty, and when Gson rejects it as malformed JSON. A
     * parse that succeeds but lacks some keys leaves those fields at their Java defaults (0, false
     * or null).
     */
    public static AuthMetaData getAuthMetaDataFromString(String authMetaData) {
        if (!TextUtils.isEmpty(authMetaData)) {
            Gson gson = new Gson();
            try {
                return gson.fromJson(authMetaData, AuthMetaData.class);
            } catch (JsonSyntaxException e) {
                return null;
            }
        }
        return null;
    }

    /**
     * Gson leaves out null fields by default, so a null sourcePackage or appName is absent from
     * the string and reads back as null.
     */
    public String convertToString() {
        Gson gson = new Gson();
        return gson.toJson(this);
    }
}
