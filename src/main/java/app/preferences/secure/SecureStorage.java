package app.preferences.secure;

/**
 * The SDK's secure store as the message signing and the log upload see it: the salt the store
 * keeps (its HMAC key).
 */
public interface SecureStorage {

    /** The stored salt, or null/empty when the store holds none yet. */
    byte[] getSalt();
}
