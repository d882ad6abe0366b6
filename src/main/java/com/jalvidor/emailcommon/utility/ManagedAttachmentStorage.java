package com.jalvidor.emailcommon.utility;

import android.content.Context;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.ParcelFileDescriptor;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.lanrilor.crypto.openssl.AWCipherFileInputStream;
import com.jalvidor.common.logging.LogTag;
import com.jalvidor.common.logging.LogUtils;
import com.jalvidor.email.service.EmailBroadcastProcessorService;
import com.jalvidor.emailcommon.provider.EmailContent;
import com.jalvidor.injection.ObjectGraphController;
import com.jalvidor.unified.providers.UIProvider;
import com.selnenia.workspace.fileexplore.provider.AWDbFile;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.util.concurrent.ExecutionException;

/**
 * AttachmentStorage implementation that stores attachments encrypted in app storage
 * and opens them for reading or writing.
 */
public class ManagedAttachmentStorage implements AttachmentStorage {

    /** Context of the storage module */
    private final Context context;

    /** Write mode string */
    private final String mode = "w";

    private final String logTag = LogTag.getLogTag() + "/AttachmentStorage";

    public ManagedAttachmentStorage(@NonNull final Context ctx) {
        this.context = ctx;
    }

    /**
     * Stores an input stream into the file associated with the specified Uri, encrypted
     * with the given key.
     *
     * @param inputStream input stream of data to store
     * @param uri uri of attachment file to store to
     * @param cipherKey key to encrypt the file
     * @return number of bytes stored
     * @throws IOException if anything goes wrong
     */
    @Override
    public long store(@NonNull final InputStream inputStream, @NonNull final Uri uri,
                      @NonNull final byte[] cipherKey) throws IOException {
        // The id is resolved before the task is built, so a malformed Uri fails here as an
        // IOException and the background task only ever gets a plain id.
        final long attachmentId;
        try {
            attachmentId = UIProvider.getAttachmentId(uri);
        } catch (Exception e) {
            LogUtils.warn(logTag, String.format("Exception %s getting account Id / attachment Id from Uri : %s",
                    e.getMessage(), uri.toString()));
            throw new IOException(e);
        }

        try {
            // The copy runs on the shared thread pool, but get() blocks until it finishes, so
            // store() is synchronous for callers. A failure inside the task arrives as
            // ExecutionException and is rethrown wrapped in one IOException. The cast unboxes the
            // Long that StoreAttachmentFile.call() returns.
            return (long) ObjectGraphController.getInstance().getThreadPool().submit(
                    1, new StoreAttachmentFile(
                            StorageMode.MODE_MANAGED, inputStream, context,
                            attachmentId, cipherKey
                    )
            ).get();
        } catch (IOException | InterruptedException | ExecutionException e) {
            // ugh... not pretty, but better to swallow all exceptions and throw a single
            // IOException for consumers of this API.
            throw new IOException(e);
        }
    }

    /**
     * Open the file associated with the specified attachment Uri with the specified mode.
     * The account id and attachment id are taken from the Uri.
     *
     * @param uri uri of the attachment content
     * @param mode mode in which the attachment should be opened
     * @return ParcelFileDescriptor, or null if no corresponding attachment data is found
     * @throws FileNotFoundException if the Uri cannot be resolved or the file cannot be opened
     */
    @Nullable
    @Override
    public ParcelFileDescriptor openFile(@NonNull final Uri uri, @NonNull final String mode)
            throws FileNotFoundException {
        final long accountId;
        final long attachmentId;
        final AWDbFile dbFile;

        // All three lookups share one catch, so an unparsable Uri or a failed database lookup
        // reaches the caller only as a FileNotFoundException.
        try {
            accountId = UIProvider.getAccountId(uri);
            attachmentId = UIProvider.getAttachmentId(uri);
            dbFile = AWDbFile.findByAttachmentId(context, attachmentId);
        } catch (Exception e) {
            // ugh... not pretty, but better to swallow all exceptions and throw a single
            // FileNotFoundException for consumers of this API.
            LogUtils.warn(logTag, String.format("Exception %s getting account Id / attachment Id from Uri : %s",
                    e.getMessage(), uri.toString()));
            throw new FileNotFoundException(e.getMessage());
        }

        final ParcelFileDescriptor parcelFileDescriptor;

        // A missing record returns null rather than throwing. Only a mode of "w", in any case,
        // takes the write path; every other mode string, including "rw", is opened read-only
        // through the decrypting path.
        if ((dbFile == null)) {
            // no database record for this attachment Uri
            parcelFileDescriptor = null;
        } else if (mode.equalsIgnoreCase("w")) {
            // dirty check to try and allow only same signature signed processes read/write
            // access to the file provider
            if (context.checkCallingOrSelfPermission("com.jalvidor.email.permission.SIGNATURE")
                    != PackageManager.PERMISSION_GRANTED) {
                // A caller without the signature permission gets a FileNotFoundException with no
                // message, the same type a missing file would give.
                throw new FileNotFoundException();
            }

            // see if we need to create the directory for attachments for the associated account id
            final File attachmentDir = AttachmentUtilities.getAttachmentDirectory(accountId);
            // The result of mkdirs is not checked; if the directory cannot be made, the open below
            // throws FileNotFoundException.
            if (!attachmentDir.exists()) {
                attachmentDir.mkdirs();
            }

            final File attachmentFile = AttachmentUtilities.getAttachmentFile(accountId, attachmentId);
            // MODE_TRUNCATE empties any existing file. Bytes written through this descriptor reach
            // the file as given, with no cipher stream in between.
            parcelFileDescriptor = ParcelFileDescriptor.open(attachmentFile,
                    ParcelFileDescriptor.MODE_READ_WRITE | ParcelFileDescriptor.MODE_CREATE
                            | ParcelFileDescriptor.MODE_TRUNCATE);
        } else {
            // open an input stream to read from the attachment
            parcelFileDescriptor = openAttachmentFile(dbFile);
        }

        return parcelFileDescriptor;
    }

    /**
     * Obtain the read-only ParcelFileDescriptor for the requested attachment.
     *
     * @param dbFile attachment information from the database
     * @throws FileNotFoundException if the attachment file could not be accessed
     */
    @NonNull
    private ParcelFileDescriptor openAttachmentFile(@NonNull final AWDbFile dbFile)
            throws FileNotFoundException {
        // cancel broadcasts while we work with the file
        cancelBroadcast(dbFile.attachmentId);

        // This is declared outside the try so the catch can log its name. It stays null if the
        // task failed, and logDecryptError then prints an empty name.
        File decryptedFile = null;
        try {
            // obtain the accessible attachment file on the thread pool
            decryptedFile = (File) ObjectGraphController.getInstance().getThreadPool().submit(
                    1,
                    new AccessAttachmentFile(context, StorageMode.MODE_MANAGED, dbFile)).get();

            // and now create the file descriptor
            return ParcelFileDescriptor.open(decryptedFile, ParcelFileDescriptor.MODE_READ_ONLY);
        } catch (IOException | InterruptedException | ExecutionException e) {
            // Ugh... not pretty, but better to swallow all exceptions and throw a single
            // FileNotFoundException for consumers of this API.
            logDecryptError(e, decryptedFile);
            // The finally block runs after both the return and this throw, so the retry that was
            // cancelled on entry is always rescheduled.
            throw new FileNotFoundException(e.getLocalizedMessage());
        } finally {
            // schedule the broadcasts for the attachment as we are done
            scheduleBroadcast(dbFile.attachmentId);
        }
    }

    /**
     * Opens an input stream to the attachment. Attachments of the attachment provider are
     * read through a decrypting stream from their file; other Uris are opened through the
     * content resolver.
     *
     * @param attachment Uri of the attachment
     * @return InputStream for the attachment, or null if it could not be opened
     */
    @Nullable
    @Override
    public InputStream openStream(@NonNull final Uri attachment) {
        final InputStream inputStream;
        try {
            // Only Uris with the attachment provider authority are decrypted here. Any other Uri
            // is read as-is through the content resolver.
            if ("com.jalvidor.email.attachmentprovider".equals(attachment.getAuthority())) {
                final long accountId = UIProvider.getAccountId(attachment);
                final long attachmentId = UIProvider.getAttachmentId(attachment);
                final AWDbFile dbFile = AWDbFile.findByAttachmentId(context, attachmentId);

                // The key comes from the file record first, and from the attachment row only when
                // the record or its key is missing. If neither has a key, the result is null.
                if (dbFile == null || dbFile.encryptionKey == null) {
                    // fall back to the attachment record to get the secret key
                    final EmailContent.Attachment storedAtt =
                            EmailContent.Attachment.findById(context, attachmentId);
                    if (storedAtt != null && storedAtt.encryptionKey != null) {
                        final File rawFile = AttachmentUtilities.getAttachmentFile(accountId, attachmentId);
                        // An absent file yields null instead of a FileNotFoundException.
                        inputStream = rawFile.exists() ?
                                new AWCipherFileInputStream(rawFile,
                                        EmailContent.Attachment.decodeKey(storedAtt.encryptionKey)) : null;
                    } else {
                        inputStream = null;
                    }
                } else {
                    final File rawFile =
                            AttachmentUtilities.getAttachmentFile(accountId, attachmentId);
                    inputStream = rawFile.exists() ?
                            new AWCipherFileInputStream(rawFile,
                                    EmailContent.Attachment.decodeKey(dbFile.encryptionKey)) : null;
                }
            } else {
                inputStream = context.getContentResolver().openInputStream(attachment);
            }
        } catch (FileNotFoundException e) {
            // Any FileNotFoundException becomes null, per the @Nullable contract. Other runtime
            // exceptions still propagate.
            return null;
        }

        return inputStream;
    }

    /**
     * Logs a decryption error to debug logging.
     *
     * @param e the exception that resulted while trying to decrypt.
     * @param file the file we were trying to decrypt to.
     */
    private void logDecryptError(Exception e, File file) {
        // The file can be null when decryption failed before a file was produced.
        LogUtils.debug(logTag, String.format("Exception %s while decrypting attachment file %s",
                e.getMessage(), file != null ? file.getName() : ""));
    }

    /**
     * Cancel any outstanding broadcasts related to the file we're processing
     */
    private void cancelBroadcast(final long attachmentId) {
        EmailBroadcastProcessorService.getAttachmentRetryIntent(context, attachmentId).cancel();
    }

    /**
     * Schedule pending broadcasts to nudge the attachment manager again
     */
    private void scheduleBroadcast(final long attachmentId) {
        // 120000 ms sets the retry two minutes after this access ends.
        EmailBroadcastProcessorService.scheduleAttachmentRetry(context, 120000L,
                attachmentId);
    }
}
