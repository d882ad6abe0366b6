package com.jalvidor.emailcommon.internet;

import android.support.annotation.NonNull;
import android.support.annotation.VisibleForTesting;
import android.util.Base64;
import android.util.Base64OutputStream;

import com.lanrilor.util.RandomGenerator;
import org.apache.commons.io.IOUtils;
import com.jalvidor.common.logging.LogUtils;
import com.jalvidor.common.logging.Logging;
import email.util.TempDirectory;
import com.jalvidor.emailcommon.mail.Body;
import com.jalvidor.emailcommon.mail.MessagingException;
import com.jalvidor.sdk.crypto.AWCipherInputStream;
import com.jalvidor.sdk.crypto.AWCipherOutputStream;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * A body that is backed by a temp file. The Receiver writes to the temp file and then reads it
 * out again when the data is required.
 *
 * The content is encrypted on disk using a randomly generated key.
 *
 *  Security notes:
 *  The key is not persisted and lives only in memory.
 */
public class BinaryTempFileBody implements Body {
    private static final String logTag = Logging.subTag("TempBody");

    /**
     * Generated on first use and held only in memory. The same array must serve both the cipher
     * output and the cipher input stream, or the temp file cannot be read back.
     */
    private byte[] key;
    private File tempFile;

    /*
     * Ensures that the temp file on disk is cleaned up if it still exists when this body
     * is garbage collected.
     */
    @Override
    public void finalize() throws Throwable {
        // The key never leaves this object, so once it is collected the file content cannot be
        // decrypted; deleting the file frees the disk space.
        if (tempFile != null && tempFile.exists()) {
            tempFile.delete();
        }

        super.finalize();
    }

    /**
     * Returns an <code>OutputStream</code> that can be used to save the body data.
     */
    @Override
    @NonNull
    public OutputStream getOutputStream() throws IOException {
        // Each call creates a fresh temp file and points tempFile at it; getInputStream reads only
        // the latest one.
        tempFile = File.createTempFile("body", null, TempDirectory.getTempDirectory());

        return encryptOutput(new FileOutputStream(tempFile));
    }

    @NonNull
    @VisibleForTesting
    OutputStream encryptOutput(@NonNull OutputStream os) {
        return new AWCipherOutputStream(os, getKey());
    }

    /**
     * Returns an <code>InputStream</code> that can be used to read back the
     * body data.
     */
    @Override
    public InputStream getInputStream() throws MessagingException {
        try {
            // Requires a prior getOutputStream call. While tempFile is still null, the
            // FileInputStream constructor throws NullPointerException, which is not wrapped as
            // MessagingException.
            return decryptInput(new FileInputStream(tempFile));
        } catch (IOException e) {
            throw new MessagingException("Unable to open body", e);
        }
    }

    @NonNull
    @VisibleForTesting
    InputStream decryptInput(@NonNull InputStream is) {
        return new AWCipherInputStream(is, getKey());
    }


    /**
     * Write the body data out in Base64 to the given <code>OutputStream</code>.
     * The data will be decrypted using the key and written as Base64 to the supplied
     * <code>OutputStream</code>.
     */
    @Override
    public void writeTo(OutputStream out) throws IOException, MessagingException {
        InputStream in = null;
        OutputStream base64Out = null;

        try {
            in = getInputStream();
            base64Out = base64Output(out);
            IOUtils.copy(in, base64Out);
        } finally {
            if (in != null) {
                 try {
                     in.close();
                } catch (IOException e) {
                     LogUtils.debug(logTag, "Unable to close input stream");
                 }
            }
            // Closing the Base64 stream emits the last encoded group and its padding. NO_CLOSE
            // keeps the caller's stream open afterwards.
            if (base64Out != null) {
                try {
                    base64Out.close();
                } catch (IOException e) {
                    LogUtils.debug(logTag, "Unable to close output stream");
                }
            }
        }
    }

    @NonNull
    @VisibleForTesting
    OutputStream base64Output(@NonNull OutputStream os) {
        // CRLF ends each encoded line with CRLF, as MIME bodies use.
        return new Base64OutputStream(os, Base64.CRLF | Base64.NO_CLOSE);
    }

    /**
     * Lazy initialization of the encryption key for encrypting on disk.
     * @return the array of key bytes used for encryption.
     */
    @NonNull
    private byte[] getKey() {
        if (key == null) {
            // 32 bytes for 256 bit key.
            key = RandomGenerator.generateRandomBytes((byte) 32);
        }
        return key;
    }
}
