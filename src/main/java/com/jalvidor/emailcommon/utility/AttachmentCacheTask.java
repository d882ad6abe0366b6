package com.jalvidor.emailcommon.utility;

import android.content.Context;

import com.selnenia.workspace.fileexplore.provider.AWDbFile;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.concurrent.Callable;

import db.keys.StoredKey;

import annotation2.NonNull2;

import app.archive.AttachmentUtils;

import org.apache.commons.io.IOUtils;

import com.lanrilor.crypto.openssl.AWCipherFileInputStream;

/**
 * A task to handle attachment fetching through the cache.
 */
public class AttachmentCacheTask implements Callable<File> {

    public final Context context;
    public final AttachmentStorage.StorageMode storageMode;
    public final AWDbFile attachment;

    public AttachmentCacheTask(@NonNull2 Context context, @NonNull2 AttachmentStorage.StorageMode storageMode, @NonNull2 AWDbFile attachment) {
        this.context = context;
        this.storageMode = storageMode;
        this.attachment = attachment;
    }

    @NonNull2
    public final File getManagedFile() throws IOException {
        final File decryptedFile = decryptToFile();
        return decryptedFile;
    }

    @NonNull2
    public final File getUnmanagedFile() {
        // Returns the stored path without checking that the file exists.
        final File file = getCacheFile();
        return file;
    }

    @Override
    public File call() throws Exception {
        // Managed mode returns a decrypted temporary copy. Unmanaged mode returns the stored file
        // untouched.
        switch (storageMode) {
            case MODE_MANAGED:
                return getManagedFile();
            case MODE_UNMANAGED:
                return getUnmanagedFile();
            default:
                // Reached only if a StorageMode is added without a case here.
                throw new IllegalArgumentException("Illegal storage mode");
        }
    }


    @NonNull2
    public final File decryptToFile() throws IOException {
        final File cacheDir = AttachmentUtils.getAccountCacheDirectory(attachment.accountKey);

        // create the cacheDir directory if it doesn't exist
        if (!cacheDir.exists()) {
            cacheDir.mkdirs();
        }

        // Get the read and write files
        final File writeFile = getTempFile();
        final File readFile = getCacheFile();

        // Decrypt only when the write file doesn't exist yet and the read file exists
        OutputStream output = null;
        InputStream input = null;
        try {
            // The key is closed when this block exits, after the copy has finished.
            try (final StoredKey storedKey = new StoredKey(attachment.key)) {
                // An existing temp file is reused as it is, without decrypting again. If the cache
                // file is missing, nothing is written and the check below throws.
                if (!writeFile.exists() && readFile.exists()) {
                    // Prepare output streams.
                    output = new BufferedOutputStream(new FileOutputStream(writeFile));
                    // Prepare file input streams.
                    input = new BufferedInputStream(new AWCipherFileInputStream(readFile, storedKey.get()));
                    IOUtils.copy(input, output);
                }
            }
        } finally {
            // Both streams may still be null here. They are closed even when the copy throws.
            IOUtils.closeQuietly(input);
            IOUtils.closeQuietly(output);
        }

        // Fails when the cache file was absent and no earlier decrypted copy existed.
        if (!writeFile.exists()) {
            throw new IOException("File not found.");
        }

        return writeFile;
    }

    @NonNull2
    public final File getCacheFile() {
        // hasEvent selects the legacy paths. getTempFile makes the same choice so the cache and
        // temp files form a matching pair (the pairs AttachmentUtils' event and message deletes use).
        return attachment.hasEvent() ?
                AttachmentUtils.getStorageFile(attachment.accountKey, attachment.sourceId)
                : AttachmentUtils.getAttachmentFile(attachment.accountKey, attachment.sourceId);
    }

    @NonNull2
    public final File getTempFile() {
        return attachment.hasEvent() ?
                AttachmentUtils.getCachedTempFile(attachment.accountKey, attachment.sourceId)
                : AttachmentUtils.getTempFile(attachment.accountKey, attachment.sourceId);
    }
}
