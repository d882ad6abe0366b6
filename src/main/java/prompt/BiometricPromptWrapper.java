package prompt;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.biometric.BiometricPrompt;

import javax.crypto.Cipher;

/**
 * The sign-in screens' view of the androidx biometric prompt: the callback they hand to the prompt
 * (biometric.BiometricUtility.showBiometricPrompt takes it as the prompt's AuthenticationCallback),
 * the result it reports and the crypto object that result carries.
 */
public final class BiometricPromptWrapper {

    private BiometricPromptWrapper() {
    }

    /**
     * A prompt callback in the screens' terms: an error with its BiometricPrompt error code (11: no
     * biometrics enrolled), or a success with its result. A failed attempt (a biometric that was not
     * recognised) leaves the prompt up and reaches neither.
     */
    public abstract static class PromptCallback extends BiometricPrompt.AuthenticationCallback {

        public void onError(int errorCode, @NonNull CharSequence errString) {
        }

        public void onSuccess(@NonNull AuthResult result) {
        }

        @Override
        public final void onAuthenticationError(int errorCode, @NonNull CharSequence errString) {
            onError(errorCode, errString);
        }

        @Override
        public final void onAuthenticationSucceeded(@NonNull BiometricPrompt.AuthenticationResult result) {
            onSuccess(new AuthResult(result));
        }
    }

    /** A successful authentication. */
    public static final class AuthResult {

        private final BiometricPrompt.AuthenticationResult result;

        public AuthResult(@NonNull BiometricPrompt.AuthenticationResult result) {
            this.result = result;
        }

        /**
         * How the user authenticated: BiometricPrompt's authentication type (1: the device
         * credential, 2: a biometric, -1: unknown).
         */
        public int getStatus() {
            return result.getAuthenticationType();
        }

        /** The crypto object the prompt was started with, or null when it was started without one. */
        @Nullable
        public CryptoWrapper2 getCryptoObject() {
            BiometricPrompt.CryptoObject cryptoObject = result.getCryptoObject();
            return cryptoObject == null ? null : new CryptoWrapper2(cryptoObject);
        }
    }

    /** The crypto object of a successful authentication. */
    public static final class CryptoWrapper2 {

        private final BiometricPrompt.CryptoObject cryptoObject;

        public CryptoWrapper2(@NonNull BiometricPrompt.CryptoObject cryptoObject) {
            this.cryptoObject = cryptoObject;
        }

        /** The cipher the authentication unlocked, or null when the object holds none. */
        @Nullable
        public Cipher getCipher() {
            return cryptoObject.getCipher();
        }
    }
}
