/*
 * Maps attachment content URIs to files under the app's attachment root, one directory per
 * account, and moves attachment bytes in and out of them. The encrypt and decrypt entry points
 * take only the attachment id from the URI, submit a writer task to the app executor and block on
 * its Long size result. Reads go two ways: openInputStream2 returns a decrypting stream over the
 * stored file, with a key taken from the file record or from the attachment row's cipher key,
 * while openFileDescriptor2 either opens raw storage for writing, behind a permission check, or
 * decrypts into a temp file through AttachmentCacheTask and returns a read-only descriptor. Each
 * decrypt-to-file cancels the account's pending cleanup and then schedules a new one.
 */
package com.jalvidor.emailcommon.utility;

import android.app.PendingIntent;
import android.content.ContentResolver;
import android.content.Context;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.ParcelFileDescriptor;
import android.text.TextUtils;

import com.jalvidor.common.logging.LogTag;
import com.jalvidor.email.service.EmailBroadcastProcessorService;
import com.jalvidor.emailcommon.provider.EmailContent;
import com.jalvidor.unified.providers.UIProvider;
import com.selnenia.workspace.fileexplore.provider.AWDbFile;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.util.concurrent.ExecutionException;

import app.di4.AppComponent;

import annotation2.Keep2;
import annotation2.NonNull2;
import annotation2.Nullable2;

import app.archive.AttachmentUtils;

import app.logging11.Redactor;
import com.jalvidor.common.logging.LogUtils;

import crypto.api.CipherKey;

import db.keys.StoredKey;

import storage.AppStorage;

import streams.CachedFileInputStream;

/**
 * Attachment Storage for the content providers to help with the fetching and storage of attachments
 */
public class ProviderAttachmentStorage implements AttachmentStorage {

    public final String writeMode = "w";
    /**
     * The suffix sets this class's log lines apart under the shared tag.
     */
    public final String logTag = LogTag.getLogTag() + "/AttachmentStorage";
    public final Context context;

    /**
     * The context serves the database lookups, the permission check, the content resolver and
     * cleanup scheduling.
     */
    public ProviderAttachmentStorage(@NonNull2 final Context context) {
        this.context = context;
    }

    @Override
    public File getAttachmentFile2(long accountId, long attachmentId) {
        // Path is root/accountId/attachmentId; account 3 and attachment 42 give root/3/42.
        return new File(AppStorage.getInstance().getAttachmentRoot() + File.separator
                + accountId + File.separator + attachmentId);
    }

    /**
     * Decrypt the given {@link InputStream} into a {@link File} pointed by the given uri using the
     * given {@link CipherKey}
     *
     * @param inputStream Encrypted {@link InputStream}
     * @param decKey      {@link CipherKey} to use for decryption
     * @return {@link File}size of the decrypted file
     */
    @Override
    public long decryptAttachment(@NonNull2 InputStream inputStream, @NonNull2 Uri uri, @NonNull2 CipherKey decKey) throws IOException {
        // Only the attachment id is read from the URI; the account id is not needed because the
        // writer task is keyed by attachment alone.
        long attachmentId;
        try {
            attachmentId = UIProvider.getAttachmentId(uri);
        } catch (Exception e) {
            // Any parse failure is logged with the URI redacted and rethrown as IOException, the
            // one checked type callers handle.
            LogUtils.log(logTag, "Exception %s getting account Id / attachment Id from Uri : %s", e.getMessage(), Redactor.redactUri(uri));
            throw new IOException(e);
        }

        try {
            // get() blocks the caller until the task finishes; interruption or a failure inside
            // the task is wrapped in IOException.
            return (Long) AppComponent.getInstance()
                    .getExecutor()
                    .submit(1, new LegacyAttachmentWriter(AttachmentStorage.StorageMode.MODE_MANAGED, inputStream, context, attachmentId, decKey))
                    .get();
        } catch (InterruptedException | ExecutionException e) {
            throw new IOException(e);
        }
    }

    @Override
    public File getLegacyAttachmentFile(long accountId, long attachmentId) {
        // Same directory as getAttachmentFile2 with "000" prefixed by string concatenation, so
        // attachment 42 of account 3 is root/3/00042.
        return new File(AppStorage.getInstance().getAttachmentRoot() + File.separator
                + accountId + File.separator + "000" + attachmentId);
    }

    /**
     * Encrypt the given {@link InputStream} into a {@link File} pointed by the given uri using the
     * given {@link CipherKey}
     *
     * @param inputStream {@link InputStream} to be encrypted
     * @param encKey      {@link CipherKey} to use for encryption
     * @return encrypted {@link File} size
     */
    @Override
    public long encryptAttachment(@NonNull2 InputStream inputStream, @NonNull2 Uri uri, @NonNull2 CipherKey encKey) throws IOException {
        long attachmentId;
        try {
            attachmentId = UIProvider.getAttachmentId(uri);
        } catch (Exception e) {
            LogUtils.log(logTag, "Exception %s getting account Id / attachment Id from Uri : %s", e.getMessage(), Redactor.redactUri(uri));
            throw new IOException(e);
        }

        try {
            // Same flow as decryptAttachment, but the submitted task is AttachmentWriter and its
            // Long result is the encrypted size.
            return (Long) AppComponent.getInstance()
                    .getExecutor()
                    .submit(1, new AttachmentWriter(AttachmentStorage.StorageMode.MODE_MANAGED, inputStream, context, attachmentId, encKey))
                    .get();
        } catch (IOException | InterruptedException | ExecutionException e) {
            throw new IOException(e);
        }
    }

    @Nullable2
    @Override
    public ParcelFileDescriptor openFileDescriptor2(@NonNull2 Uri uri, @NonNull2 String operation) throws FileNotFoundException {
        long accountId, attachmentId;
        final AWDbFile attachment;
        // Any failure in parsing or in the record lookup becomes FileNotFoundException, the only
        // checked type this method declares.
        try {
            accountId = UIProvider.getAccountId(uri);
            attachmentId = UIProvider.getAttachmentId(uri);
            attachment = AWDbFile.findBySourceId(context, attachmentId);
        } catch (Exception e) {
            LogUtils.log(logTag, String.format("Exception %s getting account Id / attachment Id from Uri : %s", e.getMessage(), Redactor.redactUri(uri)));
            throw new FileNotFoundException(e.getMessage());
        }
        // A URI with no matching file record yields null rather than an exception.
        if (attachment == null) {
            return null;
        }
        // Only "w", in any letter case, takes the write path; every other mode, "rw" included, is
        // served by decrypting for read.
        if (operation.equalsIgnoreCase("w")) {
            // Write access requires the signature permission, held by either the calling process
            // or this one.
            if (context.checkCallingOrSelfPermission("com.jalvidor.email.permission.SIGNATURE") != PackageManager.PERMISSION_GRANTED) {
                // No write access without permissions
                throw new FileNotFoundException();
            }
            // Make sure the file's parent directories exist
            File parentDirs = getAttachmentFile2(accountId, attachmentId).getParentFile();
            // Both storage paths share the parent root/accountId, so creating it covers whichever
            // file getStorageFile picks below.
            if (!parentDirs.exists()) {
                parentDirs.mkdirs();
            }
            File rawAttachment = getStorageFile(uri, accountId, attachmentId);
            // Opened read-write, created if absent and truncated, so a write replaces any earlier
            // content.
            return ParcelFileDescriptor.open(rawAttachment, ParcelFileDescriptor.MODE_READ_WRITE |
                    ParcelFileDescriptor.MODE_CREATE | ParcelFileDescriptor.MODE_TRUNCATE);
        } else {
            return openDecryptedFile(attachment);
        }
    }


    /**
     * Open an Input stream for the file corresponding to the URI.
     *
     * @param contentUri The URI pointing to the Asset or external resource to be opened.
     * @return the stream, or null if it could not be opened
     */
    @Nullable2
    @Override
    public InputStream openInputStream2(@NonNull2 final Uri contentUri) {
        InputStream in = null;
        long accountId, attachmentId;
        final AWDbFile attachment;
        try {
            // Only this authority is resolved locally; any other URI is opened through the content
            // resolver.
            if ("com.jalvidor.email.attachmentprovider".equals(contentUri.getAuthority())) {
                accountId = UIProvider.getAccountId(contentUri);
                attachmentId = UIProvider.getAttachmentId(contentUri);

                // In this case we have only a file id, so we need to look up the attachment information
                attachment = AWDbFile.findBySourceId(context, attachmentId);

                StoredKey key = null;
                // A record without a key falls back to the cipher key stored on the attachment
                // row; if that is missing too, key stays null and no stream is made.
                if ((attachment == null) || (attachment.key == null)) {
                    final EmailContent.Attachment attach = EmailContent.Attachment.findById(context, attachmentId);
                    // Fall back to the cipher key stored with the attachment
                    if (attach != null && !TextUtils.isEmpty(attach.cipherKey)) {
                        key = new StoredKey(attach.cipherKey);
                    } else {
                        // Names which part was absent: the attachment row itself or its cipher
                        // key.
                        String message = attach == null ? "attach Id" : "cipherkey";
                        LogUtils.log(logTag,
                                String.format("Unable to fetch decrypt Key for Uri : %s" +
                                        " as %s is not present", Redactor.redactUri(contentUri), message));
                    }
                } else {
                    key = new StoredKey(attachment.key);
                }
                // An invalid key is handled like a missing one: the method falls through and
                // returns null.
                if ((key != null) && key.isValid()) {
                    File rawAttachment;
                    // Attachments with an event are read from the legacy attachment file
                    if (attachment != null && attachment.hasEvent()) {
                        rawAttachment = getLegacyAttachmentFile(accountId, attachmentId);
                    } else {
                        rawAttachment = getAttachmentFile2(accountId, attachmentId);
                    }
                    // if the file exists, then create and return decrypted stream.
                    if (rawAttachment.exists()) {
                        // Returned at once, so the null check below only catches the resolver path
                        // and the missing-key or missing-file cases.
                        return new CachedFileInputStream(rawAttachment, key);
                    }
                }
            } else {
                final ContentResolver resolver = context.getContentResolver();
                in = resolver.openInputStream(contentUri);
            }
        } catch (FileNotFoundException e) {
            // Logged and not rethrown; the method then returns null.
            LogUtils.error(logTag, e, "File with uri %s not found", Redactor.redactUri(contentUri));
        }

        if (in == null) {
            LogUtils.log(logTag, "Error getting stream for Uri : %s", Redactor.redactUri(contentUri));
            return null;
        }
        return in;
    }

    @Keep2
    public void cancelDecryptNotification(long accountId) {
        // Cancelling the pending cleanup keeps it from firing while a new decrypt is in progress;
        // openDecryptedFile schedules a fresh one afterwards.
        PendingIntent pendingIntent = EmailBroadcastProcessorService.getCleanupIntent(context, accountId);
        if (pendingIntent != null) {
            pendingIntent.cancel();
        }
    }

    public final void scheduleAttachmentCleanup(long accountId) {
        // Schedule the cleanup two minutes from now
        long wakeupDelay = 2 * 60 * 1000;

        EmailBroadcastProcessorService.scheduleCleanup(context, wakeupDelay, accountId);
    }

    @NonNull2
    public final File getStorageFile(@NonNull2 final Uri uri, final long accountId, final long attachmentId) {
        // Cached URIs map to the "000"-prefixed legacy file, others to the plain attachment id
        // file.
        if (AttachmentUtils.isCachedUri(uri)) {
            return getLegacyAttachmentFile(accountId, attachmentId);
        }
        return getAttachmentFile2(accountId, attachmentId);
    }

    @NonNull2
    public final ParcelFileDescriptor openDecryptedFile(@NonNull2 final AWDbFile attachment) throws FileNotFoundException {
        // Cleanup is cancelled first and rescheduled in the finally block, so it is scheduled
        // whether the decrypt succeeds or fails.
        cancelDecryptNotification(attachment.accountKey);
        try {
            File decryptedAttachment = null;
            try {
                // Blocks on the task; in managed mode it returns the decrypted temp file or throws
                // if none could be produced.
                decryptedAttachment = (File) AppComponent.getInstance()
                        .getExecutor()
                        .submit(1, new AttachmentCacheTask(context, AttachmentStorage.StorageMode.MODE_MANAGED, attachment))
                        .get();
                // The caller gets the decrypted copy read-only, never the encrypted storage file.
                ParcelFileDescriptor pfd = ParcelFileDescriptor.open(decryptedAttachment, ParcelFileDescriptor.MODE_READ_ONLY);
                return pfd;
            } catch (IOException | ExecutionException | InterruptedException e) {
                // decryptedAttachment is still null when the task itself failed and set when only
                // the open failed, which decides whether a file name is logged.
                logDecryptionError(e, decryptedAttachment);
                throw new FileNotFoundException(e.getLocalizedMessage());
            }
        } finally {
            // Schedule the cleanup of the decrypted attachment
            scheduleAttachmentCleanup(attachment.accountKey);
        }
    }

    public final void logDecryptionError(final Exception e, final File decryptedAttachment) {
        // The file name is redacted, and an empty string stands in when no file was produced.
        LogUtils.log(logTag, String.format("Exception %s while decrypting attachment file %s",
                e.getMessage(), (decryptedAttachment != null) ? Redactor.redactFileName(decryptedAttachment.getName()) : ""));
    }

}
