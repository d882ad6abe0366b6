/*
 * Declares the passcode state that SDKPasscodeHelper reads and updates: the policy and history
 * used for validation, the failed-attempt count with its limits, passcode flags, and the auth
 * metadata sent when a token is stored.
 */
package com.lanrilor.sdk.context.awsdkcontext;

import com.lanrilor.keymanagement.unifiedpin.escrow.EscrowDataModelImpl;
import com.lanrilor.login.SDKLoginSettingsHelper;
import com.lanrilor.login.SDKPasscodePolicy;
import com.lanrilor.login.ui.jsonmodel.AuthMetaData;
import com.lanrilor.login.ui.models.SDKPasscodeDetails;
import com.lanrilor.login.ui.models.SDKPasscodeHistory;
import com.lanrilor.sdk.configuration.SDKConfiguration;

public interface SDKPasscodeModel {
    SDKPasscodePolicy getPasscodePasscodePolicy();

    SDKPasscodeHistory getPasscodeHistory();

    AuthMetaData getAuthMetaData(String passcode, int version);

    /**
     * SDKPasscodeHelper sets zero here after a verified passcode and the previous count plus one
     * after each failure.
     */
    void setFailedAttempts(int attempts);

    int getFailedAttempts();

    void setPasscodeSet(boolean passcodeSet);

    boolean isPasscodeEnabled();

    void clearPasscodeData();

    int getGracePeriod();

    /**
     * The helper treats a value of zero or less as no lockout.
     */
    int getMaxAttempts();

    int getPasscodeType();

    void setPasscodeValid(boolean valid);

    void setPendingPasscodeChange(boolean b);

    int getFailedAttemptLimit();

    SDKLoginSettingsHelper getLoginSettings();

    SDKConfiguration getSdkConfiguration();

    String getUserId();

    SDKPasscodeDetails getPasscodePasscodeDetails();

    EscrowDataModelImpl getEscrowData();
}
