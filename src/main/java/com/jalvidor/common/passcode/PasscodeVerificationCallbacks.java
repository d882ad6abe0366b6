package com.jalvidor.common.passcode;

/**
 * Receives the outcome of a passcode verification, either success or failure.
 */
public interface PasscodeVerificationCallbacks {

    /**
     * Invoked once initial passcode criteria has passed requirements.
     */
    void onVerificationSucceeded();

    /**
     * Invoked if the passcodes do not match criteria.
     */
    void onVerificationFailed();
}
