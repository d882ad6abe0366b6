package com.jalvidor.emailcommon.utility;

import android.content.Context;

import app.archive.AttachmentUtils;

import com.jalvidor.emailcommon.provider.EmailContent;

import crypto.api.CipherKey;

import com.lanrilor.crypto.openssl.AWCipherFileOutputStream;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.concurrent.Callable;

import annotation2.NonNull2;

/**
 * Used to write stream data to an attachment file. Managed attachments are written encrypted,
 * unmanaged attachments are written as plain files.
 */
public class AttachmentWriter implements Callable<Long> {

    /** The storage mode of this attachment. */
    public final AttachmentStorage.StorageMode storageMode;

    /** Stream from which the attachment data is read. */
    public final InputStream inputStream;

    /** Id of the attachment to store. */
    public final long attachmentId;

    /** Context of the request. Necessary to load the attachment. */
    public final Context context;

    public final CipherKey cipherKey;


    /**
     * Constructs a new {@link AttachmentWriter} which is enabled to write stream data to
     * either a managed or unmanaged file as indicated by the {@link AttachmentStorage.StorageMode}.
     */
    public AttachmentWriter(@NonNull2 AttachmentStorage.StorageMode storageMode, @NonNull2 InputStream inputStream,
                            @NonNull2 Context context, long attachmentId, @NonNull2 CipherKey cipherKey) throws FileNotFoundException {
        this.storageMode = storageMode;
        this.inputStream = inputStream;
        this.attachmentId = attachmentId;
        this.context = context;
        this.cipherKey = cipherKey;
    }

    @Override
    public Long call() throws Exception {

        final EmailContent.Attachment attachmentRecord = EmailContent.Attachment.restoreAttachmentWithId(context, attachmentId);

        if (attachmentRecord == null) {
            throw new IOException("Attachment to be stored is null");
        }

        // Create the account's attachment directory if needed.
        final File dir = AttachmentUtils.getAccountCacheDirectory(attachmentRecord.accountKey);
        if (!dir.exists()) {
            dir.mkdirs();
        }

        final File attachFile = AttachmentUtils.getStorageFile(attachmentRecord.accountKey,
                attachmentRecord.id);

        switch (this.storageMode) {
            case MODE_MANAGED:
                return storeEncrypted(attachFile);

            case MODE_UNMANAGED:
                return storePlain(attachFile);

            default:
                throw new IllegalArgumentException("Illegal storage mode");
        }
    }

    public final long copyTo(@NonNull2 final OutputStream os) throws IOException {
        return AttachmentUtils.copyStream(inputStream, os);
    }

    public final Long storeEncrypted(@NonNull2 final File file) throws IOException {
        return copyTo(new AWCipherFileOutputStream(file, cipherKey.get()));
    }

    public final Long storePlain(@NonNull2 final File file) throws IOException {
        return copyTo(new FileOutputStream(file));
    }
}
