/*
 * Decrypts the stream an AWCipherOutputStream wrote. The first read, skip or available call reads
 * the 16-byte counter block from the head of the wrapped stream and sets up an AES/CTR cipher with
 * it and the copied key. Every later call goes through a CipherInputStream over the rest of the
 * wrapped stream.
 */
package com.jalvidor.sdk.crypto;

import android.support.annotation.NonNull;

import java.io.EOFException;
import java.io.FilterInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.security.GeneralSecurityException;

import javax.crypto.Cipher;
import javax.crypto.CipherInputStream;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * Reads back, in plain, what an {@link AWCipherOutputStream} with the same key wrote: the counter
 * block at the head of the wrapped stream, then the AES cipher text.
 */
public class AWCipherInputStream extends FilterInputStream {

    @NonNull
    private final byte[] key;

    private InputStream cipherIn;

    public AWCipherInputStream(@NonNull InputStream in, @NonNull byte[] key) {
        super(in);
        // The key is cloned, so a later change to the caller's array cannot alter the key the
        // cipher is set up with on first use.
        this.key = key.clone();
    }

    /** Reads the counter block and sets up the cipher on the first read. */
    @NonNull
    private InputStream cipherIn() throws IOException {
        // Null means no byte of the wrapped stream has been consumed yet.
        if (cipherIn == null) {
            final byte[] iv = new byte[AWCipherOutputStream.IV_LENGTH];
            int read = 0;
            // A single read may return fewer bytes than asked, so the loop runs until all 16 have
            // arrived (for example 10, then 6).
            while (read < iv.length) {
                final int count = in.read(iv, read, iv.length - read);
                // A stream that ends before the counter block is complete, even an empty one,
                // fails here rather than yielding short plain text.
                if (count < 0) {
                    throw new EOFException("Encrypted stream too short");
                }
                read += count;
            }
            final Cipher cipher;
            try {
                cipher = Cipher.getInstance(AWCipherOutputStream.TRANSFORMATION);
                cipher.init(Cipher.DECRYPT_MODE, new SecretKeySpec(key, "AES"), new IvParameterSpec(iv));
            } catch (GeneralSecurityException e) {
                throw new IOException("Unable to set up the cipher", e);
            }
            cipherIn = new CipherInputStream(in, cipher);
        }
        return cipherIn;
    }

    @Override
    public int read() throws IOException {
        return cipherIn().read();
    }

    @Override
    public int read(@NonNull byte[] b, int off, int len) throws IOException {
        return cipherIn().read(b, off, len);
    }

    @Override
    public long skip(long n) throws IOException {
        return cipherIn().skip(n);
    }

    @Override
    public int available() throws IOException {
        return cipherIn().available();
    }

    @Override
    public boolean markSupported() {
        // The counter block and the cipher's position cannot be rewound, so mark and reset are not
        // offered.
        return false;
    }

    @Override
    public void close() throws IOException {
        // A stream that was never read is closed directly, without going through cipherIn(), which
        // would first read the counter block and throw on a short stream.
        if (cipherIn != null) {
            cipherIn.close();
        } else {
            in.close();
        }
    }
}
