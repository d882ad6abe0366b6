package smime.certificates;

import android.content.Context;

import java.io.File;

import annotation2.NonNull;

/**
 * Defined paths to files cached for MIME bodies
 */
public final class MimeBodyPaths {

    public static final String DIRECTORY_NAME = "mime_bodies";

    /**
     * Get the directory used for an account
     *
     * @param context Context
     * @param accountId Account ID
     * @return File pointer to directory
     */
    @NonNull
    public static File accountDir(@NonNull final Context context, final long accountId) {
        // For example, account 7 maps to filesDir/mime_bodies/7. Deleting this directory removes
        // every mailbox directory under it.
        final String dirname = DIRECTORY_NAME + File.separator + accountId;
        return new File(context.getFilesDir(), dirname);
    }

    /**
     * Get the directory used for an account's mailbox
     *
     * @param context Context
     * @param accountId Account id
     * @param mailboxId Mailbox id
     * @return The file pointer to the directory
     */
    @NonNull
    public static File mailboxDir(@NonNull final Context context, final long accountId, final long mailboxId) {
        // For example, account 7 and mailbox 3 map to mime_bodies/7/3. Unlike accountDir, this
        // creates the directory, and the mkdirs result is ignored.
        final String dirname = DIRECTORY_NAME + File.separator + accountId + File.separator + mailboxId;
        final File mailboxDir = new File(context.getFilesDir(), dirname);
        if (!mailboxDir.exists()) {
            mailboxDir.mkdirs();
        }
        return mailboxDir;
    }
}
