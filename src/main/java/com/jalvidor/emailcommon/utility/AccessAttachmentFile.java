package com.jalvidor.emailcommon.utility;

import android.content.Context;
import android.support.annotation.NonNull;

import com.lanrilor.crypto.openssl.AWCipherFileInputStream;
import org.apache.commons.io.IOUtils;
import com.jalvidor.emailcommon.provider.EmailContent;
import com.selnenia.workspace.fileexplore.provider.AWDbFile;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.concurrent.Callable;

/**
 * A {@link java.util.concurrent.Callable} that resolves the file of an attachment on disk,
 * depending on the storage mode that is passed in.
 */

public class AccessAttachmentFile implements Callable {

    private final Context context;

    private final AttachmentStorage.StorageMode storageMode;

    private final AWDbFile attachment;

    @Override
    public Object call() throws Exception {
        return resolveFile();
    }

    /**
     * We will pass the storage mode to use to read this.
     *
     * @param mode The determined storage mode.
     * @param attachment The {@link AWDbFile} owned by an account.
     */
    public AccessAttachmentFile(@NonNull Context context,
                                @NonNull AttachmentStorage.StorageMode mode,
                                AWDbFile attachment) {
        this.context = context;
        this.storageMode = mode;
        this.attachment = attachment;
    }

    /**
     * Returns the file of the attachment. Different storage modes resolve the attachment
     * to a different location. Can throw an {@link IOException} if the decrypted copy
     * cannot be made.
     */
    public File resolveFile() throws Exception {
        final File returnFile;

        // Any other mode throws IllegalArgumentException, and a null mode fails in the switch
        // itself.
        switch (storageMode) {
            case MODE_MANAGED:
                returnFile = getManagedFile();
                break;

            case MODE_UNMANAGED:
                returnFile = getUnmanagedFile();
                break;

            default:
                throw new IllegalArgumentException("Illegal storage mode");
        }

        return returnFile;
    }

    /**
     * A managed file is returned as a decrypted copy of the stored attachment.
     * <p>
     * We can expect the attachment file to not be null.
     */
    @NonNull
    private File getManagedFile() throws IOException {
        return copyDecryptedFile();
    }

    /**
     * Returns the file object for the file that is located on disk.
     * <p>
     * We can expect the attachment file to not be null.
     */
    @NonNull
    private File getUnmanagedFile() {
        return AttachmentUtilities.getAttachmentFile(attachment.accountId, attachment.id);
    }

    /**
     * Open the saved attachment file and write a decrypted copy of it, unless that copy
     * already exists.
     */
    @NonNull
    private File copyDecryptedFile() throws IOException {

        BufferedInputStream awAttachmentStream = null;
        BufferedOutputStream out = null;

        final File directory = AttachmentUtilities.getPlainDirectory(attachment.accountId);
        if (!directory.exists()) {
            directory.mkdirs();
        }

        final File destFile = AttachmentUtilities.getTempFile(attachment.accountId, attachment.id);
        final File srcFile = AttachmentUtilities.getAttachmentFile(attachment.accountId, attachment.id);

        try {
            // An existing decrypted copy is reused as is and is not rewritten from the source. If
            // there is neither a copy nor a source, nothing is written and the check below throws.
            if (!destFile.exists() && srcFile.exists()) {
                out = new BufferedOutputStream(new FileOutputStream(destFile));
                awAttachmentStream = new BufferedInputStream(new AWCipherFileInputStream(srcFile,
                        EmailContent.Attachment.getCipherKey(attachment.keyData)));
                //write the decrypted copy
                IOUtils.copy(awAttachmentStream, out);
            } else {
                //return existing decrypted file
                out = null;
            }
        } finally {
            // The input is closed first. Closing the buffered output afterwards flushes the last
            // decrypted bytes to destFile.
            if (awAttachmentStream != null) {
                awAttachmentStream.close();
            }
            if (out != null) {
                out.close();
            }
        }

        // Reached both after a fresh copy and when an earlier copy is reused.
        if (!destFile.exists()) {
            throw new IOException("File not found.");
        }

        return destFile;
    }
}
