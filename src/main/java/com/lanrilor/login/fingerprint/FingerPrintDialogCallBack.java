package com.lanrilor.login.fingerprint;

import android.content.Context;
import android.support.v4.hardware.fingerprint.FingerprintManagerCompat;

/**
 * Implemented by the dialog so FingerPrintCallBack can report scan events through this interface
 * alone.
 */
public interface FingerPrintDialogCallBack {
    /**
     * Called when a fingerprint is valid but not recognized.
     */
    void showAuthenticationFailed();
    /**
     * Called when a recoverable error has been encountered during authentication. The help
     * string is provided to give the user guidance for what went wrong.
     *
     * @param helpMsgId An integer identifying the error.
     * @param helpString A human-readable error string that can be shown in UI
     */
    void showAuthenticationHelp(int helpMsgId, CharSequence helpString);

    /**
     * Called when a fingerprint is recognized.
     */
    void showAuthenticationSucceeded(FingerprintManagerCompat.AuthenticationResult result);

    /**
     * Called when a fatal error has occurred. It provides the error code and error message as
     * its parameters
     *
     * @param errMsgId   an integer identifying the error message
     * @param errString  a human-readable error string that can be shown in UI
     */
    void showAuthenticationError(int errMsgId, CharSequence errString);

    /**
     * Used to start activities and build the fingerprint manager. FingerPrintDialog returns the
     * application context.
     */
    Context getHostContext();
}
