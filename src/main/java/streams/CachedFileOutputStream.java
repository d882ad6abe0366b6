package streams;

import com.lanrilor.crypto.openssl.AWCipherFileOutputStream;

import java.io.File;
import java.io.FileNotFoundException;

import crypto.api.CipherKey;

/**
 * Writes a cached file encrypted with a file key; CachedFileInputStream over the same key reads it back.
 */
public class CachedFileOutputStream extends AWCipherFileOutputStream {

    public CachedFileOutputStream(File file, CipherKey key) throws FileNotFoundException {
        super(file, key.get());
    }
}
