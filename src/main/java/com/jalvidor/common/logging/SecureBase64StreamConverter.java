/*
 * Turns a plain stream into its base64 text held encrypted in a temporary file. convert() copies
 * the input through a no-wrap base64 encoder into a cipher stream keyed by 32 fresh random bytes.
 * It then returns a decrypting stream over the same file with the same key. reset() deletes the
 * file from the latest convert, so each convert is meant to be followed by reset once the stream
 * has been read, as ParserErrorLogger does in its finally block.
 */
package com.jalvidor.common.logging;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.VisibleForTesting;
import android.util.Base64;
import android.util.Base64OutputStream;

import com.lanrilor.crypto.openssl.AWCipherFileInputStream;
import com.lanrilor.crypto.openssl.AWCipherFileOutputStream;
import com.lanrilor.util.RandomGenerator;
import org.apache.commons.io.IOUtils;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;

/**
 * Implementation of {@link Base64StreamConverter} that base64 encodes plain text data and stores it
 * encrypted in a temporary file, then sends it out as an {@link InputStream}.
 */
class SecureBase64StreamConverter implements Base64StreamConverter {

    private final Context context;

    /**
     * Holds only the file from the most recent convert call; this is what reset() deletes.
     */
    @VisibleForTesting
    File tempFile;

    /**
     * Default constructor.
     *
     * @param context Non-null context.
     */
    SecureBase64StreamConverter(@NonNull Context context) {
        this.context = context;
    }

    @Override
    public InputStream convert(@NonNull InputStream plainTextSource) throws IOException {
        final long time = System.currentTimeMillis();

        tempFile = File.createTempFile(Long.toString(time), null);
        tempFile.createNewFile();

        // The key exists only inside this call and the returned stream; it is not stored anywhere
        // else.
        final byte[] key = RandomGenerator.generateRandomBytes((byte) 32);
        final AWCipherFileOutputStream cipherFileOutputStream = new AWCipherFileOutputStream(tempFile, key);

        IOUtils.copy(plainTextSource, new Base64OutputStream(cipherFileOutputStream, Base64.NO_WRAP));

        return new AWCipherFileInputStream(tempFile, key);
    }

    @Override
    public void reset() {
        if (tempFile != null) {
            tempFile.delete();
        }
    }
}
