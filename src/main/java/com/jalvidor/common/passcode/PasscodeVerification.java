package com.jalvidor.common.passcode;

import android.support.annotation.NonNull;

/**
 * An interface for verifying established passcode values.
 */
public interface PasscodeVerification {

    /**
     * Verifies the passcode that was entered by the user.
     *
     * @param passcode the passcode that is being verified
     * @return true if passcodes are the same
     */
    boolean verifyPasscode(@NonNull String passcode);
}
