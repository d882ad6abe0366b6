package app.passcode;

import android.os.Bundle;

import com.lanrilor.login.ui.jsonmodel.AuthMetaData;

/**
 * Makes, wraps and unwraps the passcode token keys over a KeyState store; PasscodeKeyManager
 * implements it.
 */
public interface TokenFactory {

    void saveToken(Token token);

    void setSaveRs1ToDisk(boolean shouldSaveRs1ToDisk);

    KeyState getState();

    void clear();

    boolean isConfigured();

    byte[] encryptPassphrase(byte[] passphrase);

    byte[] getRs1();

    boolean verifyPassphrase(byte[] passphrase, String ep1, String dkSalt);

    String encodePuzzleBox(byte[] plainToken, byte[] digest);

    byte[] derivePasscodeKey(byte[] passcodeUnwrapped);

    byte[] encryptEscrowKey(byte[] escrowKey);

    byte[] loadTokenKey(Token token);

    byte[] unwrapPasscodeKey(byte[] passcodeWrappedKey);

    byte[] wrapEp2Key(String encodedPasscodeKey, Token token);

    boolean isPasscodeSet();

    String buildPuzzleString(byte[] deviceId, byte[] plainBytes, byte[] passcodeUnwrapped);

    byte[] decryptEpKey(byte[] wrkey2, byte[] wrappedEp1Key);

    Bundle createPasscodeBundle(byte[] passphrase, byte[] plainOldPassword, AuthMetaData metaData, boolean addBinding);

    Bundle buildUnlockBundle(byte[] passcodeBytes, AuthMetaData metaData, boolean amsEnrollment);

    byte[] deriveTokenKey(Token token);

    String encodeWithDk(byte[] deviceId, byte[] plainText);

    byte[] getTokenSecret(Token token);

    /** A factory holds no loaded key or token of its own (its KeyState keeps only stored, wrapped values): not ready (fails closed). */
    default boolean isReady() {
        return false;
    }

    /** KeyState holds no timeout (only the saved time), so the factory counts as expired (fails closed). */
    default boolean isExpired() {
        return true;
    }

    /** What a passcode rotation keeps between its start and its end (one per process). */
    default KeyCache getCache() {
        return KeyCache.getInstance();
    }
}
