/*
 * Declares the storage contract for the master encryption key and its companion values: the escrow
 * flag, konami code, vector and keystore version. Each value has a setter, a getter and a clear,
 * and a migration step moves the values over from older storage.
 */
package com.lanrilor.crypto;

import android.content.Context;

/**
 * Contains methods for storing/retrieving the master key and its related values.
 */
interface MasterKeyStore
{
    int LATEST_VERSION = 2;

    void setKeystoreVersion(int version);

    int getKeystoreVersion();

    void setKeyIsEscrowed(boolean isEscrowed);

    void setMasterEncryptionKey(String encodedKey);

    void setKonamiCode(String konamiCode);

    void setVector(String vector);

    boolean isKeyIsEscrowed();

    String getMasterEncryptionKey();

    String getKonamiCode();

    String getVector();

    void clearAll();

    void clearKeyIsEscrowed();

    void clearMasterEncryptionKey();

    void clearKonamiCode();

    void clearVector();

    void migrateLegacyPreferences(Context context);
}
