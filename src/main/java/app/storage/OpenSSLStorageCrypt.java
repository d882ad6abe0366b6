/*
 * Implements StorageCrypt by wrapping file descriptors and files in the crypto package's
 * decrypting and encrypting streams. Each stream gets a key fetched fresh from StorageKeyProvider
 * for the given AppType on every call. The key request waits up to three seconds. An interrupt, no
 * response or an empty value leaves the key null, and that null is passed to the stream
 * constructors as it is.
 */
package app.storage;

import android.content.Context;
import android.text.TextUtils;
import android.util.Base64;

import app.AppType;

import crypto.DecryptingFileInputStream;
import crypto.EncryptedFileOutputStream;

import storagekey.StorageKey;
import storagekey.StorageKeyProvider;

import app.util2.Logger2;

import java.io.File;
import java.io.FileDescriptor;
import java.io.IOException;
import java.io.InputStream;
import java.util.concurrent.TimeUnit;

import org.apache.commons.io.IOUtils;

import v.n0_2;

public class OpenSSLStorageCrypt implements StorageCrypt {
    public static final String LOG_TAG = "OpenSSLStorageCrypt";

    public Context context;

    public OpenSSLStorageCrypt(Context context) {
        this.context = context;
    }

    @Override
    public void setContext(Context context) {
        this.context = context;
    }

    @Override
    public InputStream openInputStream(FileDescriptor fd, AppType keySource) throws IOException {
        return new DecryptingFileInputStream(fd, getStorageKey(keySource));
    }

    @Override
    public FileDescriptor writeToDescriptor(InputStream inputStream, FileDescriptor fd, AppType keySource) throws IOException {
        EncryptedFileOutputStream out = null;
        try {
            // The key is fetched here, so this call can block for up to three seconds before any
            // data is copied.
            out = new EncryptedFileOutputStream(fd, getStorageKey(keySource));
            IOUtils.copy(inputStream, out);
        } finally {
            // Closing the encrypting stream in finally happens even when the copy throws. The
            // input stream is not closed here; the caller keeps ownership of it.
            IOUtils.closeQuietly(out);
        }
        // Returns the same descriptor it was given, now holding the encrypted content.
        return fd;
    }

    @Override
    public void writeToFile(@n0_2 InputStream inputStream, @n0_2 File file, boolean append, long offset, AppType keySource) throws IOException {
        EncryptedFileOutputStream out = null;
        try {
            // The file is opened by path, and append and offset are passed straight to the
            // encrypting stream.
            out = new EncryptedFileOutputStream(file, append, getStorageKey(keySource), offset);
            IOUtils.copy(inputStream, out);
        } finally {
            IOUtils.closeQuietly(out);
        }
    }

    public final byte[] getStorageKey(AppType keySourceApp) {
        byte[] key = null;

        String encryptionKey = null;
        try {
            // Blocks the calling thread until a key arrives or three seconds pass; a timeout gives
            // a null response.
            StorageKey response = StorageKeyProvider.waitForKey(context, 3, TimeUnit.SECONDS, keySourceApp);
            if(response != null) {
                encryptionKey = response.value;
            }
        } catch (InterruptedException e) {
            // An interrupt is only logged, and the code goes on as if no key were available.
            Logger2.info(LOG_TAG, "interrupted while waiting for storage key", e);
        }
        if (!TextUtils.isEmpty(encryptionKey)) {
            // The key text is decoded as Base64 with NO_PADDING and NO_WRAP. A null or empty value
            // skips decoding and returns null.
            key = Base64.decode(encryptionKey.getBytes(), Base64.NO_PADDING|Base64.NO_WRAP);
        }

        return key;
    }
}
