/*
 * Adapts FingerprintManagerCompat for FingerPrintDialog. The hardware and enrollment checks
 * delegate straight to the compat manager. startListening registers this object as the
 * authentication callback, and each authentication event is forwarded unchanged to the
 * FingerPrintDialogCallBack, which updates the dialog. The dialog creates it in onViewCreated and
 * calls startListening only when fingerprints are enrolled.
 */
package com.lanrilor.login.fingerprint;

import android.content.Intent;
import android.provider.Settings;
import android.support.v4.hardware.fingerprint.FingerprintManagerCompat;
import android.support.v4.os.CancellationSignal;

public class FingerPrintCallBack extends FingerprintManagerCompat.AuthenticationCallback implements AWFingerPrintManager {

    protected FingerprintManagerCompat fingerprintManager;
    private FingerPrintDialogCallBack dialogCallBack;

    public FingerPrintCallBack(FingerPrintDialogCallBack dialogCallBack, FingerprintManagerCompat fingerprintManager) {
        this.dialogCallBack = dialogCallBack;
        this.fingerprintManager = fingerprintManager;
    }

    @Override
    public void startListening() {
        //noinspection MissingPermission
        fingerprintManager.authenticate(null, 0, new CancellationSignal(), this, null);
    }

    @Override
    public boolean isHardwareDetected() {
        return fingerprintManager.isHardwareDetected();
    }

    @Override
    public boolean hasEnrolledFingerprints() {
        return fingerprintManager.hasEnrolledFingerprints();
    }

    @Override
    public void openSecuritySettings() {
        Intent intent = new Intent(Settings.ACTION_SECURITY_SETTINGS);
        // The host context is the application context, not an Activity, so starting an activity
        // from it requires FLAG_ACTIVITY_NEW_TASK.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        dialogCallBack.getHostContext().startActivity(intent);
    }

    @Override
    public void onAuthenticationFailed() {
        dialogCallBack.showAuthenticationFailed();
    }

    @Override
    public void onAuthenticationSucceeded(FingerprintManagerCompat.AuthenticationResult result) {
        dialogCallBack.showAuthenticationSucceeded(result);
    }

    @Override
    public void onAuthenticationError(int errMsgId, CharSequence errString) {
        dialogCallBack.showAuthenticationError(errMsgId, errString);
    }

    @Override
    public void onAuthenticationHelp(int helpMsgId, CharSequence helpString) {
        dialogCallBack.showAuthenticationHelp(helpMsgId, helpString);
    }
}
