package crypto.api;

import androidx.annotation.Nullable;

import java.io.Closeable;

/**
 * Key bytes for encrypting and decrypting files and attachments. Closing the key wipes its bytes;
 * a closed, empty or all-zero key is not valid.
 */
public interface CipherKey extends Closeable {

    /**
     * @return true while the key holds usable bytes.
     */
    boolean isValid();

    /**
     * @return the key bytes themselves (not a copy), or null when the key has none.
     */
    @Nullable
    byte[] get();

    /**
     * Wipes the key bytes; closing twice does no harm.
     */
    @Override
    void close();
}
