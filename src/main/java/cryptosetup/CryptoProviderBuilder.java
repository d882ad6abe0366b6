package cryptosetup;

import android.content.Context;

import crypto.CryptoProvider;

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

    private CryptoProviderBuilder() {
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
