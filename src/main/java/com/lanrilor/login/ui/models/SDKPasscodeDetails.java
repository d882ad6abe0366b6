/*
 * Wraps stored passcode metadata and checks it against a policy: a null metadata always counts as
 * compliant, otherwise each rule must pass.
 */
package com.lanrilor.login.ui.models;

import com.lanrilor.login.SDKPasscodePolicy;
import com.lanrilor.login.ui.jsonmodel.PasscodeMetadata;

public class SDKPasscodeDetails {

    private PasscodeMetadata metadata;


    public SDKPasscodeDetails(PasscodeMetadata metadata) {
        this.metadata = metadata;
    }

    public PasscodeMetadata getMetadata() {
        return metadata;
    }

    public boolean isCompliant(SDKPasscodePolicy policy) {
        boolean compliant = true;

        if (metadata != null) {
            int passcodeMode = metadata.passcodeMode;
            boolean simple = metadata.allowSimple;
            int length = metadata.length;
            long set = metadata.setTime;
            long maxPasscodeAge = policy.getMaxPasscodeAge();
            int complexCharsNumber = metadata.complexCharsNumber;

            // Whole days since setTime, truncated by integer division: a passcode set 302,400,000
            // ms (3.5 days) ago counts as 3.
            int daysSinceSet = (int) ((System.currentTimeMillis() - set) / (24 * 60 * 60 * 1000));
            // The first failing rule ends the chain; passcode mode 1 passes only when the policy
            // timeout is exactly 1.
            if (passcodeMode == 1 && policy.getPasscodeTimeout() != 1) {
                compliant = false;
            } else if (simple && !policy.isSimpleAllowed()) {
                compliant = false;
            } else if (length < policy.getMinPasscodeLength()) {
                compliant = false;
            } else if ((maxPasscodeAge > 0) && (daysSinceSet >= maxPasscodeAge)) {
                compliant = false;
            } else if (complexCharsNumber < policy.getMinComplexChars()) {
                compliant = false;
            }
        }
        return compliant;
    }

    public int getPasscodeMode() {
        return (metadata != null) ? metadata.passcodeMode : -1;
    }
}
