package app.passcode;

/**
 * What a passcode rotation keeps of the key state between its start and its end
 * (PasscodeRotator): the encrypted master key read when the rotation starts, put back when the
 * rotation is cancelled, and the encryption and storage versions it switches the token to. One
 * cache per process (the application has one token factory); kept in memory only. Until a
 * rotation puts a key in, it holds none, and nothing is put back.
 */
public final class KeyCache {

    private static final KeyCache INSTANCE = new KeyCache();

    private byte[] encryptedMasterKey;
    private int encryption;
    private int storage;

    public static KeyCache getInstance() {
        return INSTANCE;
    }

    /** A copy of the kept encrypted master key, or null when none is kept. */
    public synchronized byte[] getEncryptedMasterKey() {
        return encryptedMasterKey == null ? null : encryptedMasterKey.clone();
    }

    /** Keeps the given encrypted master key in place of the one kept (null keeps none). */
    public synchronized void resetCache(byte[] encryptedMasterKey) {
        this.encryptedMasterKey = encryptedMasterKey == null ? null : encryptedMasterKey.clone();
    }

    public synchronized void setEncryption(int encryption) {
        this.encryption = encryption;
    }

    public synchronized int getEncryption() {
        return encryption;
    }

    public synchronized void setStorage(int storage) {
        this.storage = storage;
    }

    public synchronized int getStorage() {
        return storage;
    }
}
