/*
 * A message body held in a temporary file whose bytes are encrypted on disk with a key created on
 * first use. getOutputStream creates the file and returns an encrypting stream, and getInputStream
 * decrypts it with the same key field, so the output stream must be written before reading.
 * writeTo copies the decrypted contents to the caller's stream as CRLF-wrapped Base64, and
 * finalize deletes the file and closes the key.
 */
package app.mail.rfc822;

import android.util.Base64;
import android.util.Base64OutputStream;

import com.jalvidor.common.logging.LogTags;
import com.jalvidor.emailcommon.mail.MessagingException;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import db.keys.WrappedKey;

import app.di4.AppComponent;

import annotation2.Keep2;
import annotation2.NonNull2;

import logging.LogUtils;

import crypto.api.CipherKey;
import crypto.stream.DecryptingInputStream;
import crypto.stream.EncryptingOutputStream;

import email.util.TempDirectory;

import org.apache.commons.io.IOUtils;

import app.mail.body.BodyPart;

/**
 * A file-based temporary body. The contents are encrypted with a random key while on disk.
 */
public class TempFileBody implements BodyPart {
    public static final String TAG = LogTags.prefixTag("TempBody");

    /**
     * Null until getOutputStream runs; each call replaces it with a fresh file.
     */
    public File tempFile;

    /**
     * Key used to encrypt the temporary file; created on demand.
     */
    public CipherKey key;

    /**
     * Lazily creates the key.
     */
    @NonNull2
    public final CipherKey getOrCreateKey() {
        // Encryption and decryption share this one key, so it must stay the same between writing
        // and reading the file.
        if (key == null) {
            key = AppComponent.getInstance().getKeyFactory().generateRandomKey();
        }
        return key;
    }

    @Override
    public void finalize() throws Throwable {
        // Cleanup runs only for a file that was created and a key that was generated.
        if (tempFile != null && tempFile.exists()) {
            tempFile.delete();
        }
        if (key != null) {
            key.close();
        }
        super.finalize();
    }


    /**
     * Returns the decrypted contents of the temporary file.
     */
    @Override
    public InputStream getInputStream() throws MessagingException {

        try {
            // Requires getOutputStream to have been called first, so that tempFile points at
            // written data.
            return decryptingStream(new FileInputStream(tempFile));
        } catch (IOException ioe) {
            throw new MessagingException("Unable to open body", ioe);
        }
    }

    @Keep2
    @NonNull2
    public InputStream decryptingStream(@NonNull2 final InputStream encrypted) {
        return new DecryptingInputStream(encrypted, (WrappedKey) getOrCreateKey());
    }

    /**
     * Returns an output stream where the data should be stored
     */
    @Override
    @NonNull2
    public OutputStream getOutputStream() throws IOException {
        // The file is created in the app's temp directory with the prefix "body" and the default
        // suffix.
        tempFile = File.createTempFile("body", null, TempDirectory.getTempDirectory());
        return encryptingStream(new FileOutputStream(tempFile));
    }

    @Keep2
    @NonNull2
    public OutputStream encryptingStream(@NonNull2 final OutputStream unencrypted) {
        return new EncryptingOutputStream(unencrypted, (WrappedKey) getOrCreateKey());
    }

    @Override
    public void writeTo(OutputStream out)
            throws IOException, MessagingException {
        InputStream in = null;
        OutputStream base64Out = null;
        try {
            in = getInputStream();
            base64Out = encodingStream(out);
            // Bytes flow from the decrypting file stream through the Base64 encoder into out;
            // close failures are only logged, so they never replace an exception thrown by the
            // copy.
            IOUtils.copy(in, base64Out);
        } finally {
            if (in != null) {
                try {
                    in.close();
                } catch (IOException e) {
                    LogUtils.d(TAG, "Unable to close input stream");
                }
            }
            if (base64Out != null) {
                try {
                    base64Out.close();
                } catch (IOException e) {
                    LogUtils.d(TAG, "Unable to close output stream");
                }
            }
        }
    }

    @Keep2
    @NonNull2
    public OutputStream encodingStream(@NonNull2 final OutputStream unencrypted) {
        // NO_CLOSE lets closing this stream flush the final Base64 block without closing the
        // caller's stream.
        return new Base64OutputStream(unencrypted, Base64.CRLF | Base64.NO_CLOSE);
    }
}
