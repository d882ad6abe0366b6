package com.jalvidor.email.smime.storage;

import android.content.Context;
import android.support.annotation.NonNull;

import java.io.File;

/**
 * Utility class for the directories in which the MIME bodies of messages are stored.
 */
final class MIMEBodyStorageUtils {

    static final String DIRECTORY_NAME = "mime_bodies";

    private MIMEBodyStorageUtils() {}

    /**
     * Get the directory where the MIME body of a message is stored. If it does not exist yet, create the directory.
     * @param context Current context
     * @param messageId The {@link EmailContent.Message} id of the message that is stored.
     * @param bodyId The {@link EmailContent.Body} id of the MIME body that is stored.
     */
    @NonNull
    public static File getOrCreateBodyDirectory(@NonNull final Context context, final long messageId, final long bodyId) {
        // Layout is <filesDir>/mime_bodies/<messageId>/<bodyId>. For example, message 12 with body
        // 7 maps to files/mime_bodies/12/7.
        final String directoryPath = MIMEBodyStorageUtils.DIRECTORY_NAME + File.separator + messageId + File.separator + bodyId;
        final File directory = new File(context.getFilesDir(), directoryPath);
        if (!directory.exists()) {
            // If mkdirs fails the directory is still returned, so it may not exist.
            directory.mkdirs();
        }
        return directory;
    }

    @NonNull
    public static File getBodyDirectory(@NonNull final Context context, final long messageId) {
        // This is the per-message parent of every body directory. It is not created here, so the
        // returned path may not exist.
        final String directoryPath = MIMEBodyStorageUtils.DIRECTORY_NAME + File.separator + messageId;
        return new File(context.getFilesDir(), directoryPath);
    }

}
