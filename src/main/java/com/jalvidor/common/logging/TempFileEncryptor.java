package com.jalvidor.common.logging;

import android.util.Base64;
import android.util.Base64OutputStream;

import annotation2.Keep2;
import annotation2.NonNull2;

import crypto.api.CipherKey;

import db.keys.CipherKeyGenerator;
import db.keys.StoredKey;

import org.apache.commons.io.IOUtils;

import email.util.TempDirectory;

import com.lanrilor.crypto.openssl.AWCipherFileOutputStream;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;

import streams.CachedFileInputStream;

/**
 * A temporary file backed input stream that goes through an encryption process when converting.
 */

public class TempFileEncryptor implements StreamConverter {
    /**
     * Holds only the latest temp file. A second convert before cleanup replaces this reference,
     * and cleanup then no longer deletes the earlier file.
     */
    @Keep2
    public File tempFile;
    /**
     * Takes an input stream, encrypts every byte, and then write to a temp file converted to an
     * input stream.
     *
     * @param inputStream The stream to encrypt.
     * @throws IOException
     */
    @NonNull2
    @Override
    public InputStream convert(@NonNull2 final InputStream inputStream) throws IOException {
        tempFile = File.createTempFile(Long.toString(System.currentTimeMillis()), null,
                TempDirectory.getTempDirectory());
        // createTempFile has already created the file, so this call returns false.
        tempFile.createNewFile();

        // A fresh random key is used per conversion, and the content is Base64-encoded with
        // NO_WRAP before encryption.
        try (CipherKey key = new CipherKeyGenerator().generateRandomKey();
             final StoredKey storedKey = new StoredKey(key)) {
            final AWCipherFileOutputStream outputStream =
                    new AWCipherFileOutputStream(tempFile, storedKey.get());
            IOUtils.copy(inputStream, new Base64OutputStream(outputStream, Base64.NO_WRAP));
            // The reader gets its own StoredKey, because try-with-resources closes storedKey as
            // this method returns.
            return new CachedFileInputStream(tempFile, new StoredKey(key));
        }
    }

    @Override
    public void cleanup() {
        if (tempFile != null) {
            tempFile.delete();
        }
    }
}
