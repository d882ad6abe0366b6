package app.keystore;

import android.content.Context;

import com.lanrilor.crypto.MasterKeyManager;

/**
 * The SDK's master key store as opened with a passcode: a passcode rotation checks through it,
 * while the SDK context is idle (no key manager loaded), that the passcode opens the stored key.
 */
public class KeyStoreManager {

    private final Context context;
    private final byte[] passcode;

    public KeyStoreManager(Context context, byte[] passcode) {
        this.context = context;
        this.passcode = passcode;
    }

    /** The digest of the stored master key when the passcode opens it, else null. */
    public String getKeyDigest() {
        return MasterKeyManager.getStoredKeyDigest(context, passcode);
    }
}
