package cryptosetup;

import android.content.Context;

import crypto.CryptoProvider;
import database.DatabaseHelper;

import java.nio.ByteBuffer;

/**
 * Builds the content SDK's block CryptoProvider (CoreModule.provideCryptoProvider). It holds no key
 * of its own, and the graph hands it none: the content key of protected content comes with that
 * content's licence from the protection engine, so the provider built here from the context alone
 * encrypts and decrypts nothing (each block fails) until a key holder is wired to it.
 */
public final class CryptoProviderBuilder {

    /** AES's block size, that of the tree's data ciphers. */
    static final int AES_BLOCK_SIZE = 16;

    private static CryptoProviderBuilder instance;

    /** The storage framework's database handle, while it is not destroyed. */
    private DatabaseHelper databaseHelper;

    private CryptoProviderBuilder() {
    }

    /** The one builder of the process, the one the content SDK's storage asks for its database handle. */
    public static synchronized CryptoProviderBuilder getInstance(Context context) {
        if (instance == null) {
            instance = new CryptoProviderBuilder();
        }
        return instance;
    }

    /** The storage framework's database handle; a destroyed one is replaced by a fresh one. */
    public synchronized DatabaseHelper getDatabaseHelper() {
        if (databaseHelper == null) {
            final DatabaseHelper[] created = new DatabaseHelper[1];
            created[0] = new DatabaseHelper(() -> forget(created[0]));
            databaseHelper = created[0];
        }
        return databaseHelper;
    }

    private synchronized void forget(DatabaseHelper helper) {
        if (databaseHelper == helper) {
            databaseHelper = null;
        }
    }

    /** The context states no key: see the class comment. */
    public static CryptoProviderBuilder create(Context context) {
        return new CryptoProviderBuilder();
    }

    public CryptoProvider build() {
        return new CryptoProvider() {
            @Override
            public int getBlockSize() {
                return AES_BLOCK_SIZE;
            }

            @Override
            public long getOutputSize(int inputSize) {
                // A block padded up to the next whole cipher block.
                return (inputSize / AES_BLOCK_SIZE + 1) * (long) AES_BLOCK_SIZE;
            }

            @Override
            public void encrypt(ByteBuffer input, ByteBuffer output, int blockNumber, boolean finalBlock) {
                throw new IllegalStateException("No content key was handed to this provider");
            }

            @Override
            public void decrypt(ByteBuffer input, ByteBuffer output, int blockNumber, boolean finalBlock) {
                throw new IllegalStateException("No content key was handed to this provider");
            }
        };
    }
}
