package com.jalvidor.sdk.crypto;

import android.support.annotation.NonNull;

import java.io.FilterOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.security.GeneralSecurityException;
import java.security.SecureRandom;

import javax.crypto.Cipher;
import javax.crypto.CipherOutputStream;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * Encrypts what is written to it with AES under the given key (32 bytes for AES-256) before it
 * reaches the wrapped stream, for data that the app keeps on disk only for a while (temp files of
 * message bodies and outgoing mail). Each stream starts with a fresh random counter block, written
 * ahead of the cipher text, so the same key may encrypt several files; {@link AWCipherInputStream}
 * with the same key reads the plain data back.
 */
public class AWCipherOutputStream extends FilterOutputStream {

    static final String TRANSFORMATION = "AES/CTR/NoPadding";
    static final int IV_LENGTH = 16;

    @NonNull
    private final byte[] key;

    private OutputStream cipherOut;

    public AWCipherOutputStream(@NonNull OutputStream out, @NonNull byte[] key) {
        super(out);
        this.key = key.clone();
    }

    /** Writes the counter block and sets up the cipher on the first write (or close). */
    @NonNull
    private OutputStream cipherOut() throws IOException {
        if (cipherOut == null) {
            final byte[] iv = new byte[IV_LENGTH];
            new SecureRandom().nextBytes(iv);
            final Cipher cipher;
            try {
                cipher = Cipher.getInstance(TRANSFORMATION);
                cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(key, "AES"), new IvParameterSpec(iv));
            } catch (GeneralSecurityException e) {
                throw new IOException("Unable to set up the cipher", e);
            }
            out.write(iv);
            cipherOut = new CipherOutputStream(out, cipher);
        }
        return cipherOut;
    }

    @Override
    public void write(int b) throws IOException {
        cipherOut().write(b);
    }

    @Override
    public void write(@NonNull byte[] b, int off, int len) throws IOException {
        cipherOut().write(b, off, len);
    }

    @Override
    public void flush() throws IOException {
        cipherOut().flush();
    }

    @Override
    public void close() throws IOException {
        cipherOut().close();
    }
}
