/*
 * Keeps the plaintext MIME bodies of S/MIME messages on disk, encrypted through cipher file
 * streams under one secret key. saveMimeBody creates a timestamped file in the account and message
 * directory and writes the text through openEncryptedOutputStream. readMimeBody decrypts a file
 * back to a string and then deletes it, while openEncryptedInputStream leaves the file in place.
 * getOrCreateSecretKey loads or creates the key once, keeps it in a static field shared by all
 * instances, and stores it in preferences in encrypted form.
 */
package com.jalvidor.email.smime.storage;

import android.content.Context;
import android.net.Uri;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.annotation.WorkerThread;
import android.text.TextUtils;

import com.lanrilor.crypto.openssl.AWCipherFileInputStream;
import com.lanrilor.crypto.openssl.AWCipherFileOutputStream;
import com.lanrilor.sdk.context.SDKContextManager;
import com.lanrilor.util.RandomGenerator;
import org.apache.commons.io.FileUtils;
import org.apache.commons.io.IOUtils;
import com.jalvidor.common.logging.LogUtils;
import com.jalvidor.common.logging.Logging;
import com.jalvidor.injection.ObjectGraphController;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.charset.Charset;

/**
 * Utility to store/retrieve message data to/from the file system.
 * Used to store unencrypted MIME data of an S/MIME message
 */
public class MIMEBodyStorage {

    private static final String LOG_TAG = Logging.subTag("SMIME/" + "MIMEStorage");

    /**
     * Cached value of the storage encryption key
     */
    private static byte[] secretKey;

    private final Context context;

    public MIMEBodyStorage(@NonNull final Context context) {
        this.context = context;
    }

    /**
     * Encrypt and save the MIME body in a file.
     * @param accountId
     * @param messageId
     * @param textToStore - MIME data
     * @return the URI of the saved file.
     */
    @Nullable
    @WorkerThread
    public Uri saveMimeBody(
            final long accountId,
            final long messageId,
            @NonNull final String fileName,
            @NonNull final String textToStore) {
        // String.getBytes() uses the platform default charset, the same charset readMimeBody
        // decodes with; changing only one side would garble non-ASCII text. An IOException while
        // writing returns null.
        final Uri uri;
        final File bodyFile = createMimeFile(accountId, messageId, fileName);
            OutputStream fout = null;
            try {
                fout = openEncryptedOutputStream(bodyFile);
                fout.write(textToStore.getBytes());
                fout.flush();
                // The Uri is built only after the flush succeeds; an error while closing in
                // finally is logged and does not change the returned Uri.
                uri = Uri.fromFile(bodyFile);
            } catch (IOException e) {
                LogUtils.error(LOG_TAG, e, "Failed to save MIME data");
                return null;
            } finally {
                try {
                    if (fout != null) {
                        fout.close();
                    }
                } catch (IOException e) {
                    LogUtils.error(LOG_TAG, e, "Failed to close stream");
                }
            }
            return uri;
        }

    @NonNull
    public File createMimeFile(final long accountId, final long messageId, @NonNull final String fileName) {
        // The current time in milliseconds is appended to the name, so saving fileName "body"
        // twice normally produces two files named "body_" plus two different millisecond values. A
        // file that already has the exact name is deleted first, and a failed delete is only
        // logged.
        final File bodyFile = new File(
                MIMEBodyStorageUtils.getOrCreateBodyDirectory(context, accountId, messageId),
                fileName + "_" + System.currentTimeMillis());
        if (bodyFile.exists()) {
            boolean success = bodyFile.delete();
            if (!success) {
                LogUtils.error(LOG_TAG, "Unable to delete file : " + bodyFile.getPath());
            }
        }

        return bodyFile;
    }

    @NonNull
    public OutputStream openEncryptedOutputStream(@NonNull final File bodyFile) throws FileNotFoundException {
        // Every stream is keyed with the shared secret key, so the data can only be read back
        // through openEncryptedInputStream or readMimeBody.
        return new AWCipherFileOutputStream(bodyFile, getOrCreateSecretKey());
    }

    /**
     * Read and decrypt a message Body from a file based on the Uri of this object, use the path.
     */
    @Nullable
    public String readMimeBody(@NonNull final Uri uri) {
        // Returns the decrypted text, or null when the file is missing or reading fails. The
        // finally block deletes the file whenever it exists, even after a failed read, so a body
        // can be read this way only once; openEncryptedInputStream reads without deleting.
        String s = null;
        File f = null;

        AWCipherFileInputStream is = null;
        try {
            f = new File(uri.getPath());

            if (f.exists()) {
                is = new AWCipherFileInputStream(f, getOrCreateSecretKey());
                s = IOUtils.toString(is, Charset.defaultCharset());
            } else LogUtils.warn(LOG_TAG, "Could not find MIME body file");
        } catch (IOException e) {
            LogUtils.error(LOG_TAG, "Failed to get mime data" + uri);
        } finally {
            IOUtils.closeQuietly(is);
            if ((f != null) && f.exists()) {
                f.delete();
            }
        }
        return s;
    }

    @Nullable
    public InputStream openEncryptedInputStream(@NonNull final Uri uri) {

        // Returns null for an empty path or a missing file; otherwise the caller owns the open
        // stream and must close it, and the file stays on disk.
        AWCipherFileInputStream is = null;
        if (!uri.getPath().isEmpty()) {
            final File f = new File(uri.getPath());

            if (f.exists()) {
                is = new AWCipherFileInputStream(f, getOrCreateSecretKey());

            } else LogUtils.warn(LOG_TAG, "Could not find MIME body file");
        }
        return is;
    }
    public void deleteMimeBodies(final long accountId) {
        // Removes the account's whole body directory recursively, covering all of its messages. A
        // deletion error is logged and not rethrown, so some files may remain.
        final File dir = MIMEBodyStorageUtils.getBodyDirectory(context, accountId);
        if (dir.exists()) {
            try {
                FileUtils.deleteDirectory(dir);
            } catch (IOException e) {
                LogUtils.warn(LOG_TAG, "Error deleting MIME bodies for account : " + accountId);
            }
        }
    }

    /**
     * Creates a secret key to be used to encrypt locally stored MIME data.
     * Once created the key is stored in the app preferences, but also cached in memory here.
     * @return the secret key
     */
    private synchronized byte[] getOrCreateSecretKey() {
        // The stored key is decrypted by the SDK key manager. If none is stored, or decryption
        // gives null or an empty array, 32 random bytes become the new key, which is saved in
        // encrypted form and then cached. Once cached, later calls return the same array without
        // reading preferences.
        if (secretKey == null) {
            final String secretKeyBase64 = ObjectGraphController.getObjectGraph().preferences().getMimeStorageKey();

            if (!TextUtils.isEmpty(secretKeyBase64)) {
                secretKey = SDKContextManager.getInstance().getKeyManager().decryptToBytes(secretKeyBase64);
            }

            // If we have no existing key, create one
            if ((secretKey == null) || (secretKey.length == 0)) {
                final byte[] newKey = RandomGenerator.generateRandomBytes((byte) 32);
                final String secretKeyString = SDKContextManager.getInstance().getKeyManager().encryptBytesToString(newKey);
                ObjectGraphController.getObjectGraph().preferences().setMimeStorageKey(secretKeyString);
                secretKey = newKey;
            }
        }

        return secretKey;
    }
}
