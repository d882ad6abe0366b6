package app.enrollment;

import android.content.Context;

import androidx.fragment.app.Fragment;

import biometric.BiometricUtility;

import com.lanrilor.crypto.SDKAndroidKeystoreException;

import prompt.BiometricPromptWrapper;

/**
 * The biometric sign-in of the passcode and user-name screens (BaseDevicePinFragment.securityManager)
 * on the SDK's BiometricUtility. The screens' older copies (com.lanrilor.login.ui.fragments
 * SDKEnterPasscodeFragment / SDKUserNamePasswordFragment) ask the same things of their biometric
 * service at the same places, and each member answers what the older copy asked there:
 * <ul>
 *   <li>can biometrics authenticate: {@link #isBiometricSupported} / {@link #isBiometricAvailable};</li>
 *   <li>has the biometric time run out since the last credential entry (the screens then ask for
 *   the passcode or password): {@link #isBiometricRequired} / {@link #hasCredential};</li>
 *   <li>may the biometric key be used or made: it is valid, it is not made yet, or making it
 *   failed. When none holds, a new biometric was enrolled since the key was made, and the screens
 *   ask for the passcode or password first. The passcode screen asks it as
 *   {@link #hasEnrolledFingerprints} / {@link #hasEnrolledFace} / {@link #hasEnrolledIris}, the
 *   user-name screen as {@link #isBiometricChanged} / {@link #isLockedOut} / {@link #isDisabled};
 *   only their sum is read.</li>
 * </ul>
 */
public class BiometricSecurityManager {

    private final BiometricUtility biometricUtility;

    public BiometricSecurityManager(BiometricUtility biometricUtility) {
        this.biometricUtility = biometricUtility;
    }

    /** Whether the console requires biometrics (the screens' biometric mode 2). */
    public void setBiometricEnforced(boolean enforced) {
        biometricUtility.setBiometricEnabledFromConsole(enforced);
    }

    /** Biometrics can authenticate, or can once the user enrolls one (the prompt then asks for it). */
    public boolean isBiometricSupported(Context context) {
        return biometricUtility.isBiometricsEnabled();
    }

    public boolean isBiometricAvailable(Context context) {
        return isBiometricSupported(context);
    }

    /** The biometric time set by the console has run out since the last credential entry. */
    public boolean isBiometricRequired() {
        return biometricUtility.isBiometricExpired();
    }

    public boolean hasCredential() {
        return isBiometricRequired();
    }

    /** The biometric key stands and can be used. */
    public boolean hasEnrolledFingerprints() {
        return biometricUtility.isBiometricKeyValid();
    }

    /** No biometric key is made yet (a key store that cannot be read holds none either). */
    public boolean hasEnrolledFace() {
        try {
            return !biometricUtility.getKeyStoreManager().hasKey(BiometricUtility.BIOMETRIC_KEY_ALIAS);
        } catch (SDKAndroidKeystoreException e) {
            return true;
        }
    }

    /** Making the biometric key failed. */
    public boolean hasEnrolledIris() {
        return biometricUtility.isBiometricKeyCreationFailed();
    }

    public boolean isBiometricChanged() {
        return hasEnrolledFingerprints();
    }

    public boolean isLockedOut() {
        return hasEnrolledFace();
    }

    public boolean isDisabled() {
        return hasEnrolledIris();
    }

    /** Shows the biometric prompt over the fragment; the callback hears its outcome. */
    public void authenticate(Fragment fragment, BiometricPromptWrapper.PromptCallback callback) {
        biometricUtility.showBiometricPrompt(fragment, callback);
    }

    public void cancelAuthentication() {
        biometricUtility.cancelBiometricPrompt();
    }

    /**
     * A sign-in with the password: the biometric key is made again, as the passcode screen's host
     * does after a passcode entry (SDKPasscodeActivity.onSuccess).
     */
    public void onLoginSuccess() {
        biometricUtility.resetBiometricKey();
    }
}
