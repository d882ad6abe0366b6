/*
 * Callbacks fired by encryptDatabase around copying a plain database into its enc_ counterpart.
 */
package com.lanrilor.boxer.crypto;

public interface SQLCipherMigration$Listener {
    public abstract void onEncryptionStarted(String databaseName, String encDatabaseName);

    public abstract void onEncryptionCompleted(String databaseName, String encDatabaseName);
}
