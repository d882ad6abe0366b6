package com.lanrilor.sdk.context.awsdkcontext;

import com.lanrilor.login.LoginSettingsHelper;
import com.lanrilor.login.PasscodeSettings;
import com.lanrilor.login.ui.jsonmodel.AuthMetaData;
import com.lanrilor.login.ui.models.SDKPasscodeHistory;
import com.lanrilor.sdk.configuration.CustomSettingsProvider;
import com.lanrilor.sdk.shareddevice.ClearReasonCode;
import com.lanrilor.storage.SDKCertificateStore;

/**
 * The SDK state {@link PasscodeManager} reads, over the SDK data model ({@link SDKDataModel}) and its
 * login session ({@link LoginSettingsHelper}), where the passcode policy (length, complexity, history,
 * failed-attempt limit) and the failed-attempt count are kept. The count and its limit follow the
 * twin SDKPasscodeHelper: a failed attempt stores the count plus one, a reset stores 0 and marks the
 * user authenticated.
 */
public class SDKDataModelStateAccess implements SDKStateAccess {

    public final SDKDataModel dataModel;

    public SDKDataModelStateAccess(SDKDataModel dataModel) {
        this.dataModel = dataModel;
    }

    @Override
    public LoginSettingsHelper getLoginSession() {
        return dataModel.getLoginSession();
    }

    /** The passcode policy of the login session (minimum length, mode, complex characters, simple passcodes, history, attempts). */
    @Override
    public PasscodeSettings getLoginConfig() {
        return getLoginSession().getPasscodeSettings();
    }

    @Override
    public AuthMetaData getAuthMetaData(char[] offlinePasscode, int bundleCountNumber) {
        return dataModel.getAuthMetaData(offlinePasscode, bundleCountNumber);
    }

    @Override
    public void setClearReason(ClearReasonCode clearReasonCode) {
        dataModel.setClearReason(clearReasonCode);
    }

    /** The passcode history of the login session, which a new passcode is checked against. */
    @Override
    public SDKPasscodeHistory getSecureStorage() {
        return getLoginSession().getPasscodeHistoryHelper();
    }

    /** No certificate store is kept by the SDK data model (nothing calls this): none. */
    @Override
    public SDKCertificateStore getCertificateStore() {
        return null;
    }

    /** The passcode details over the login session's passcode policy. */
    @Override
    public passcodehelper.PasscodeDetailsHelper getKeyStore() {
        return new passcodehelper.PasscodeDetailsHelper(getLoginConfig());
    }

    /** The data model's debug logging switch. */
    @Override
    public void setDebugMode(boolean ssdkConfig) {
        dataModel.setDebugLogging(ssdkConfig);
    }

    /** The data model keeps no custom settings provider (nothing calls this): none. */
    @Override
    public CustomSettingsProvider getConfigSettings() {
        return null;
    }

    /**
     * The failed-attempt limit: PasscodeManager caps it at 10 and counts attempts against it, as the
     * login session's getMaxFailedAttempts does.
     */
    @Override
    public int getRetryCount() {
        return dataModel.getPasscodeRetryLimit();
    }

    /** The failed-attempt count: PasscodeManager.incrementAttempts stores it plus one through setStatus. */
    @Override
    public int getMaxAttempts() {
        return dataModel.getFailedAttempts();
    }

    /**
     * Read only by PasscodeManager.isPasscodeChangeRequired (state 1; nothing calls it). The data model
     * keeps no such state: 0, so no change is demanded on a state nothing sets.
     */
    @Override
    public int getState() {
        return 0;
    }

    @Override
    public boolean isEnrolled() {
        return dataModel.isEnrolled();
    }

    @Override
    public int getEnrollmentStatus() {
        return dataModel.getEnrollmentStatus();
    }

    /** PasscodeManager.getMaxAttempts: the failed-attempt limit (as getRetryCount). */
    @Override
    public int getServerPort() {
        return dataModel.getPasscodeRetryLimit();
    }

    /** Whether the user is authenticated (PasscodeManager.setAuthenticated; resetAttempts marks it true). */
    @Override
    public void setDeviceManaged(boolean enroll) {
        dataModel.setAuthenticated(enroll, true);
    }

    /** Stores the failed-attempt count (0 on a reset). */
    @Override
    public void setStatus(int value) {
        dataModel.setFailedAttempts(value);
    }

    /** The data model's app lock. */
    @Override
    public void setLockEnabled(boolean value) {
        dataModel.setAppLocked(value);
    }
}
