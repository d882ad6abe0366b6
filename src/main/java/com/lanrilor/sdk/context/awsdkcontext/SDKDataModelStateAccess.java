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

    /** No certificate store is kept by the SDK data model, and nothing calls this. */
    @Override
    public SDKCertificateStore getCertificateStore() {
        throw new UnsupportedOperationException("no certificate store in the SDK data model");
    }

    /**
     * No passcode details helper of this type stands in the tree (the login session holds an
     * SDKPasscodeDetails of another shape); PasscodeManager reads a null helper as no policy value.
     */
    @Override
    public passcodehelper.PasscodeDetailsHelper getKeyStore() {
        return null;
    }

    /** Nothing calls this; what it would switch is stated nowhere. */
    @Override
    public void setDebugMode(boolean ssdkConfig) {
        throw new UnsupportedOperationException("stated nowhere");
    }

    /** Nothing calls this; what it would hand out is stated nowhere. */
    @Override
    public CustomSettingsProvider getConfigSettings() {
        throw new UnsupportedOperationException("stated nowhere");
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

    /** Read only by PasscodeManager.isPasscodeChangeRequired (not on the passcode screen's path); stated nowhere. */
    @Override
    public int getState() {
        throw new UnsupportedOperationException("stated nowhere");
    }

    @Override
    public boolean isEnrolled() {
        return dataModel.isEnrolled();
    }

    @Override
    public int getEnrollmentStatus() {
        return dataModel.getEnrollmentStatus();
    }

    /** Read only by PasscodeManager.getMaxAttempts (not on the passcode screen's path); stated nowhere. */
    @Override
    public int getServerPort() {
        throw new UnsupportedOperationException("stated nowhere");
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

    /** Nothing calls this; what it would lock is stated nowhere. */
    @Override
    public void setLockEnabled(boolean value) {
        throw new UnsupportedOperationException("stated nowhere");
    }
}
