/*
 * Fingerprint operations the dialog needs: listening, hardware and enrollment checks, settings.
 */
package com.lanrilor.login.fingerprint;

public interface AWFingerPrintManager {
    void startListening();

    boolean isHardwareDetected();

    boolean hasEnrolledFingerprints();

    void openSecuritySettings();
}
