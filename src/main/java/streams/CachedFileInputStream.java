package streams;

import com.lanrilor.crypto.openssl.AWCipherFileInputStream;

import java.io.File;
import java.io.FileNotFoundException;

import crypto.api.CipherKey;

/**
 * Reads back, decrypted, a cached file that was written encrypted with a file key (the app's
 * AWCipherFileOutputStream over the same key bytes, as TempFileEncryptor pairs them).
 */
public class CachedFileInputStream extends AWCipherFileInputStream {

    public CachedFileInputStream(File file, CipherKey key) {
        super(file, key.get());
    }

    public CachedFileInputStream(String path, CipherKey key) throws FileNotFoundException {
        super(path, key.get());
    }
}
