package com.jalvidor.emailcommon.utility;

import android.content.Context;
import android.support.annotation.NonNull;

import com.lanrilor.crypto.openssl.AWCipherFileOutputStream;
import com.jalvidor.emailcommon.provider.EmailContent;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.concurrent.Callable;

/**
 * Task that stores an input stream into the file of an attachment, encrypted or in
 * plain text depending on the storage mode.
 */
public class StoreAttachmentFile implements Callable {

    /** Mode in which the store should operate */
    private final AttachmentStorage.StorageMode mode;
    /** Input stream with data to store into the attachment file */
    private final InputStream inputStream;
    /** Context used to access the content provider */
    private final Context context;
    /** Id of the attachment for which the file is being stored */
    private final long attachmentId;
    /** Cipher key used to encrypt data stored in the file */
    private final byte[] cipherKey;

    /**
     * Creates a task that stores the input stream data into the attachment file, according
     * to the specified mode.
     *
     * @param mode the storage mode
     * @param inputStream input stream of data to store
     * @param context context used to look up the attachment
     * @param attachmentId id of the attachment associated with the file
     * @param cipherKey key to use if the file should be encrypted
     */
    public StoreAttachmentFile(@NonNull final AttachmentStorage.StorageMode mode,
                               @NonNull final InputStream inputStream,
                               @NonNull final Context context, final long attachmentId,
                               @NonNull final byte[] cipherKey)
            throws FileNotFoundException {
        this.mode = mode;
        this.inputStream = inputStream;
        this.attachmentId = attachmentId;
        this.context = context;
        this.cipherKey = cipherKey;
    }

    /**
     * Stores the input stream data into the appropriate attachment file, according to the
     * specified mode.
     * @throws IOException if anything goes wrong
     *
     * @return number of bytes stored
     */
    public Long store() throws Exception {
        // The file location comes from the stored row's accountId and id. A missing row fails with
        // IOException before any directory or file is created.
        final EmailContent.Attachment attachment = EmailContent.Attachment.findById(context, attachmentId);
        if (attachment == null) {
            throw new IOException("Attachment to be stored is null");
        }

        // see if the directory for the hosted account id exists and if not, attempt to make it
        File dir = AttachmentUtilities.getAttachmentDirectory(attachment.accountId);
        // The result of mkdirs is not checked; a failure surfaces when the output stream opens the
        // file.
        if (!dir.exists()) {
            dir.mkdirs();
        }

        File file = AttachmentUtilities.getAttachmentFile(attachment.accountId, attachment.id);

        // Only MODE_MANAGED uses cipherKey; MODE_UNMANAGED writes the bytes as they come. Any
        // other mode throws before a file is opened.
        switch (mode) {
            case MODE_UNMANAGED:
                return storePlain(file);
            case MODE_MANAGED:
                return storeEncrypted(file);
            default:
                throw new IllegalArgumentException("Illegal storage mode");
        }
    }

    /**
     * Store from the input stream into the provided file in plain text format.
     *
     * @param file absolute path of the file to write to
     * @return the file length
     * @throws IOException if the file could not be written to
     */
    private Long storePlain(@NonNull final File file) throws IOException {
        // FileOutputStream replaces any existing content of the file.
        final FileOutputStream outputStream = new FileOutputStream(file);
        return copyStream(outputStream);
    }

    /**
     * Store from the input stream into the provided file in encrypted format.
     *
     * @param file absolute path of the file to write to
     * @return the file length
     * @throws IOException if the file could not be written to
     */
    private Long storeEncrypted(@NonNull final File file) throws IOException {
        final AWCipherFileOutputStream outputStream =
                new AWCipherFileOutputStream(file, cipherKey);
        return copyStream(outputStream);
    }

    /**
     * Copies the specified input stream to the output stream.
     *
     * @param outputStream the stream into which the input stream should be copied
     * @return number of bytes copied
     * @throws IOException if the data could not be copied
     */
    private long copyStream(@NonNull final OutputStream outputStream) throws IOException {
        // The byte count returned here travels through call() back to
        // ManagedAttachmentStorage.store().
        return AttachmentUtilities.copyAndClose(inputStream, outputStream);
    }

    @Override
    public Object call() throws Exception {
        // The Long from store() is returned as Object; callers cast it back to a long.
        return store();
    }
}
