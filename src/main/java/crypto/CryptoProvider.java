package crypto;

import java.nio.ByteBuffer;

/**
 * Encrypts and decrypts content one block at a time for the block streams of app.crypto.blocks
 * (BlockWriter, BlockProcessor): each block is handed over with its number and whether it is the
 * last one of the content.
 */
public interface CryptoProvider {

    /** The cipher's block size; the streams' block size (4096) must be a multiple of it. */
    int getBlockSize();

    /** How many bytes one encrypted block of {@code inputSize} plain bytes takes. */
    long getOutputSize(int inputSize);

    /** Encrypts the remaining bytes of {@code input} into {@code output} (left ready to read). */
    void encrypt(ByteBuffer input, ByteBuffer output, int blockNumber, boolean finalBlock);

    /** Decrypts the remaining bytes of {@code input} into {@code output} (left ready to read). */
    void decrypt(ByteBuffer input, ByteBuffer output, int blockNumber, boolean finalBlock);
}
