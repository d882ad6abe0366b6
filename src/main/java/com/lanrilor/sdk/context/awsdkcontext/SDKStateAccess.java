/*
 * Declares access to the SDK's login session and settings, passcode history, certificate and key
 * stores and custom settings, along with retry and attempt counts, enrollment status and setters
 * for state flags.
 */
package com.lanrilor.sdk.context.awsdkcontext;

import com.lanrilor.login.LoginSettingsHelper;
import com.lanrilor.login.PasscodeSettings;
import com.lanrilor.login.ui.jsonmodel.AuthMetaData;
import com.lanrilor.sdk.configuration.CustomSettingsProvider;
import com.lanrilor.sdk.shareddevice.ClearReasonCode;

import com.lanrilor.login.ui.models.SDKPasscodeHistory;
import com.lanrilor.storage.SDKCertificateStore;

public interface SDKStateAccess
{
    /**
     * SDKDataModel declares getLoginSession, getAuthMetaData(char[], int), setClearReason,
     * getRetryCount, isEnrolled and getEnrollmentStatus with the same signatures. A class
     * implementing both interfaces satisfies each pair with a single method.
     */
    LoginSettingsHelper getLoginSession();

    PasscodeSettings getLoginConfig();

    AuthMetaData getAuthMetaData(char[] offlinePasscode, int bundleCountNumber);

    void setClearReason(ClearReasonCode clearReasonCode);

    SDKPasscodeHistory
    getSecureStorage();

    SDKCertificateStore getCertificateStore();

    passcodehelper.PasscodeDetailsHelper
    getKeyStore();

    void setDebugMode(boolean ssdkConfig);

    CustomSettingsProvider
    getConfigSettings();

    int getRetryCount();

    int getMaxAttempts();

    int getState();
    boolean isEnrolled();

    int getEnrollmentStatus();

    int getServerPort();

    void setDeviceManaged(boolean enroll);

    void setStatus(int value);

    void setLockEnabled(boolean value);
}
