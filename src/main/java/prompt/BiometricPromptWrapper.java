package prompt;

import javax.crypto.Cipher;

/**
 * The biometric prompt's answer as the passcode screens take it (BaseDevicePinFragment's
 * authCallback): the callback of one authentication, its result and the result's crypto object.
 */
public final class BiometricPromptWrapper {

    private BiometricPromptWrapper() {
    }

    /**
     * Hears one biometric authentication. Both answers do nothing here; a screen overrides the
     * ones it acts on (and may call these first).
     */
    public abstract static class PromptCallback {

        /** The authentication failed or was cancelled, with the prompt's error code and text. */
        public void onError(int errorCode, CharSequence errString) {
        }

        /** The user was authenticated. */
        public void onSuccess(AuthResult result) {
        }
    }

    /** A successful authentication: its status (1: authenticated with the crypto object) and that object. */
    public static final class AuthResult {
        private final int status;
        private final CryptoWrapper2 cryptoObject;

        public AuthResult(int status, CryptoWrapper2 cryptoObject) {
            this.status = status;
            this.cryptoObject = cryptoObject;
        }

        public int getStatus() {
            return status;
        }

        public CryptoWrapper2 getCryptoObject() {
            return cryptoObject;
        }
    }

    /** The crypto object that the authentication unlocked: the cipher it allows to be used. */
    public static final class CryptoWrapper2 {
        private final Cipher cipher;

        public CryptoWrapper2(Cipher cipher) {
            this.cipher = cipher;
        }

        public Cipher getCipher() {
            return cipher;
        }
    }
}
