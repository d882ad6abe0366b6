/*
 * Bound service whose binder receives attachment and deletion callbacks and mirrors them into the
 * file manager provider. Sync, download, flag and update callbacks load the attachment, build an
 * AWDbFile row, and either update the existing row with the same source id or insert a new one.
 * Message, event and attachment deletion callbacks query matching rows and pass the cursor to
 * deleteFilesAndRows, which deletes the files at their stored absolute paths and then removes the
 * rows in one batch. The context field is assigned in createBinder and read by every callback and
 * delete method, so those calls depend on a client having bound first.
 */
package com.selnenia.workspace.service;

import android.content.ContentProviderOperation;
import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.OperationApplicationException;
import android.database.Cursor;
import android.net.Uri;
import android.os.IBinder;
import android.os.RemoteException;
import android.text.TextUtils;
import android.text.util.Rfc822Token;
import android.text.util.Rfc822Tokenizer;

import app.logging11.Logger2;

import com.jalvidor.common.logging.LogTag;
import com.jalvidor.common.service.LockSafeService;
import com.jalvidor.emailcommon.provider.Account;
import com.jalvidor.emailcommon.provider.EmailContent;
import com.selnenia.workspace.fileexplore.provider.AWDbFile;

import app.content.FileUtils2;


import java.io.File;
import java.util.ArrayList;
import java.util.List;

import sync.AttachmentSync;

import annotation2.Annotated;
import annotation2.NonNull2;
import annotation2.Nullable;

import app.archive.AttachmentUtils;

public class FMServiceReverse extends LockSafeService {

    /**
     * Static tag shared by all instances, used when a delete batch fails.
     */
    public static final String logTag = LogTag.getLogTag() + "/FMServiceReverse";

    /**
     * Set to the service itself on the first createBinder call and read through getContext by
     * every callback.
     */
    public Context context;

    /**
     * The same binder instance is returned to every client that binds.
     */
    public final AttachmentSync.Callback binder = new AttachmentSync.Callback() {

        @Override
        public void onAttachmentSynced(long attachmentId) throws RemoteException {
            // An unknown attachment id ends the callback without writing anything.
            final EmailContent.Attachment attachment = EmailContent.Attachment.findById(FMServiceReverse.getContext(FMServiceReverse.this), attachmentId);
            if (attachment == null) {
                return;
            }
            // A missing content uri is filled with the cached uri for the account and attachment
            // id, unlike onAttachmentDownloaded, which falls back to the raw uri.
            if (attachment.getContentUri() == null) {
                attachment.contentUri = AttachmentUtils.getCachedUri(attachment.getAccountId(FMServiceReverse.getContext(FMServiceReverse.this)), attachmentId).toString();
            }
            final String senderName = AttachmentUtils.getAttendeeOrOrganizerName(FMServiceReverse.getContext(FMServiceReverse.this), attachment);
            // Insert or update saved attachment accordingly
            saveAttachmentRecordFromMessage(attachment, senderName, false);
        }

        @Override
        public void onAttachmentFlagged(long attachmentId) throws RemoteException {
            final EmailContent.Attachment attachment = EmailContent.Attachment.findById(FMServiceReverse.getContext(FMServiceReverse.this), attachmentId);
            if (attachment != null) {
                // Sets bit 0x1000 (4096) on the loaded copy before saving, which is one of the
                // bits the message and event delete queries match on.
                attachment.flags |= 0x1000;
                // Insert or update saved attachment accordingly
                saveAttachmentRecordFromMessage(attachment, null, true);
            }
        }

        @Override
        public void onEventDeleted(long eventId, String eventAuthority) throws RemoteException {
            // Removal of event-linked rows and files is handled by deleteEventAttachments on the
            // service.
            FMServiceReverse.forwardDeleteEvent(FMServiceReverse.this, eventId, eventAuthority);
        }

        @Override
        @Annotated
        public void onAttachmentDownloaded(final long attachmentId) {
            final EmailContent.Attachment attachment = EmailContent.Attachment.findById(FMServiceReverse.getContext(FMServiceReverse.this), attachmentId);
            if (attachment != null) {
                // The message may be missing; in that case, or when it has no from value, the
                // sender name passed on is null.
                final EmailContent.Message message = EmailContent.Message.findById(FMServiceReverse.getContext(FMServiceReverse.this), attachment.messageKey);
                if (attachment.getContentUri() == null) {
                    attachment.setContentUri(AttachmentUtils.getRawUri(attachment.accountKey, attachmentId).toString());
                }
                // The raw from header is reduced to a display name or an address by
                // extractSenderName.
                final String senderName = message != null && message.from != null ? extractSenderName(message.from) : null;
                saveAttachmentRecord(attachment, senderName, false);

            }
        }

        @Override
        @Annotated
        public void onMessageDeleted(final long messageId) {
            FMServiceReverse.forwardDeleteMessage(FMServiceReverse.this, messageId);
        }

        @Override
        @Annotated
        public void onAttachmentUpdated(final long attachmentId) {
            final EmailContent.Attachment attachment = EmailContent.Attachment.findById(FMServiceReverse.getContext(FMServiceReverse.this), attachmentId);
            if (attachment != null) {
                // Same 0x1000 bit as onAttachmentFlagged, but saved through saveAttachmentRecord,
                // which keys on the attachment id.
                attachment.flags |= 0x1000;
                saveAttachmentRecord(attachment, null, true);
            }
        }

        @Override
        public void onAttachmentDeleted(long attachmentId) {
            // Deletes only rows tied to an event, through forwardDeleteSource.
            FMServiceReverse.forwardDeleteAttachment(FMServiceReverse.this, attachmentId);
        }

        /**
         * Adds or updates file manager db according to the {@link EmailContent.Attachment} passed
         * @param email valid attachment
         * @param senderName name or address of the message sender
         */
        public final void saveAttachmentRecord(@NonNull2 final EmailContent.Attachment email, final String senderName, final boolean isObfuscate) {
            // The upsert key here is the attachment's own id, whereas
            // saveAttachmentRecordFromMessage keys on the attachment's sourceId field.
            final long sourceId = email.id;
            final Account boxerAccount = Account.findById(FMServiceReverse.getContext(FMServiceReverse.this), email.accountKey);
            // If the account is not found, the row is built as unmanaged.
            final AWDbFile dbFile = AWDbFile.fromAttachment(email, senderName, boxerAccount != null && boxerAccount.isManaged(), isObfuscate);
            final ContentValues values = dbFile.toContentValues();

            final ContentResolver resolver = FMServiceReverse.getContext(FMServiceReverse.this).getContentResolver();
            Cursor cursor = null;
            try {
                cursor = resolver.query(AWDbFile.CONTENT_URI, new String[]{ "_id", "sourceId" },
                        "sourceId=?", new String[] { String.valueOf(sourceId) }, null);
                // Only the first row with this sourceId is updated; any further rows with the same
                // sourceId are left unchanged.
                if (cursor != null && cursor.moveToNext()) {
                    // Source file exists
                    int localIdIndex = cursor.getColumnIndex("_id");
                    final long localRowId = cursor.getLong(localIdIndex);
                    final Uri awDbFileUri = ContentUris.withAppendedId(AWDbFile.CONTENT_URI, localRowId);
                    FMServiceReverse.getContext(FMServiceReverse.this).getContentResolver().update(awDbFileUri, values, null, null);
                } else {
                    // Source file doesn't exist, insert
                    FMServiceReverse.getContext(FMServiceReverse.this).getContentResolver().insert(AWDbFile.CONTENT_URI, values);
                }
            } finally {
                if (cursor != null) {
                    cursor.close();
                }
            }
        }

        /**
         * Adds or updates file manager db according to the {@link EmailContent.Attachment} passed
         * @param attachmentRecord valid attachment
         * @param senderName display name stored with the record
         */
        public final void saveAttachmentRecordFromMessage(@NonNull2 final EmailContent.Attachment attachmentRecord, @Nullable final String senderName, final boolean isObfuscate) {
            // The lookup key is the record's sourceId field, not its id.
            final long sourceId = attachmentRecord.sourceId;
            final Account boxerAccount = Account.findById(FMServiceReverse.getContext(FMServiceReverse.this), attachmentRecord.getAccountId(FMServiceReverse.getContext(FMServiceReverse.this)));
            // When the account cannot be loaded, -1 is passed as the account id and the row is
            // treated as unmanaged.
            final AWDbFile dbFile = AWDbFile.fromAttachmentRecord(attachmentRecord,
                    boxerAccount != null ? boxerAccount.id : -1, boxerAccount != null && boxerAccount.isManaged(), isObfuscate, senderName);
            final ContentValues values = dbFile.toContentValues();

            final ContentResolver resolver = FMServiceReverse.getContext(FMServiceReverse.this).getContentResolver();
            Cursor cursor = null;
            try {
                cursor = resolver.query(AWDbFile.CONTENT_URI, new String[]{ "_id", "sourceId" },
                        "sourceId=?", new String[] { String.valueOf(sourceId) }, null);
                if (cursor != null && cursor.moveToNext()) {
                    // Source file exists
                    int localIdIndex = cursor.getColumnIndex("_id");
                    final long localRowId = cursor.getLong(localIdIndex);
                    final Uri awDbFileUri = ContentUris.withAppendedId(AWDbFile.CONTENT_URI, localRowId);
                    FMServiceReverse.getContext(FMServiceReverse.this).getContentResolver().update(awDbFileUri, values, null, null);
                } else {
                    // Source file doesn't exist, insert
                    FMServiceReverse.getContext(FMServiceReverse.this).getContentResolver().insert(AWDbFile.CONTENT_URI, values);
                }
            } finally {
                if (cursor != null) {
                    cursor.close();
                }
            }
        }

        // Returns the first token's display name if it has one, otherwise that token's address. If
        // the tokenizer yields no tokens, or the first token has neither, the input string is
        // returned unchanged.
        public final String extractSenderName(String message) {
            Rfc822Token[] senderTokens = Rfc822Tokenizer.tokenize(message);
            if (senderTokens != null && senderTokens.length > 0) {
                final String senderEmail = senderTokens[0].getAddress();
                final String senderName = senderTokens[0].getName();
                if (!TextUtils.isEmpty(senderName)) {
                    return senderName;
                } else if (!TextUtils.isEmpty(senderEmail)) {
                    return senderEmail;
                }
            }
            return message;
        }

    };

    @Override
    @NonNull2
    public IBinder createBinder(final Intent intent) {
        // Assigned only once, so later binds reuse the first value.
        if (context == null) {
            context = this;
        }
        return binder;
    }

    /**
     * Static accessor the anonymous binder uses to read the outer instance's context.
     */
    public static Context getContext(FMServiceReverse receiver){
        return receiver.context;
    }

    /**
     * Static forwarder from the binder to the instance method, which receives the outer service
     * explicitly.
     */
    public static void forwardDeleteMessage(FMServiceReverse receiver, long messageId) {
        receiver.deleteMessageAttachments(messageId);
    }

    public static void forwardDeleteEvent(FMServiceReverse receiver, long eventId, String authority) {
        receiver.deleteEventAttachments(eventId, authority);
    }

    public static void forwardDeleteAttachment(FMServiceReverse receiver, long attachmentId) {
        receiver.forwardDeleteSource(attachmentId);
    }

    /**
     * Deletes the stored files and file manager rows of a message's attachments
     *
     * @param messageId Id of message to be deleted
     */
    public final void deleteMessageAttachments(final long messageId) {
        final ContentResolver contentResolver = context.getContentResolver();
        final String[] projection = { "_id", "absolutePath" };
        final String whereClause = "messageKey = ? AND (((flags&2048)!=0) OR ((flags&4096)!=0))";
        final String[] selectionArgs = { String.valueOf(messageId) };
        // A null cursor means nothing is deleted.
        final Cursor cursor = contentResolver.query(AWDbFile.CONTENT_URI, projection, whereClause, selectionArgs, null);
        if (cursor == null) {
            return;
        }
        // deleteFilesAndRows takes ownership of the cursor and closes it.
        deleteFilesAndRows(cursor);
    }

    /**
     * Deletes the stored files and file manager rows of an event's attachments
     */
    public final void deleteEventAttachments(final long eventId, @NonNull2 final String authority) {
        final ContentResolver contentResolver = context.getContentResolver();
        final String[] projection = { "_id", "absolutePath" };
        // Matches on both event id and authority, with the same 2048/4096 flag filter used for
        // messages.
        final String whereClause = "eventId = ? AND eventAuthority = ? AND (((flags&2048)!=0) OR ((flags&4096)!=0))";
        final String[] selectionArgs = { String.valueOf(eventId), authority };
        final Cursor cursor = contentResolver.query(AWDbFile.CONTENT_URI, projection, whereClause, selectionArgs, null);
        if (cursor == null) {
            return;
        }
        deleteFilesAndRows(cursor);
    }

    /**
     * Expects column 0 to be _id and column 1 to be absolutePath, and always closes the cursor it
     * is given. Files are deleted before rows, so a failed batch leaves rows that point at files
     * already removed.
     */
    public final void deleteFilesAndRows(@NonNull2 Cursor cursor) {
        List<File> listFiles = null;
        ArrayList<ContentProviderOperation> operations = null;
        try {
            int count = cursor.getCount();
            // An empty cursor leaves both lists null, so no files are deleted and no batch is
            // sent.
            if (count > 0) {
                listFiles = new ArrayList<>(count);
                operations = new ArrayList<>(count);

                while (cursor.moveToNext()) {
                    // Builds the file to delete from the stored absolute path in column 1.
                    listFiles.add(new File(cursor.getString(1)));
                    final ContentProviderOperation op = ContentProviderOperation
                            .newDelete(AWDbFile.CONTENT_URI)
                            .withSelection("_id=?", new String[] { cursor.getString(0) })
                            .build();
                    operations.add(op);
                }
            }
        } finally {
            // The cursor is closed before any file or provider work, including when reading
            // throws.
            cursor.close();
        }
        if (listFiles != null) {
            // Delete local files
            FileUtils2.deleteFiles(listFiles);
            // Delete file manager rows
            try {
                // This batch goes through the service's own content resolver rather than the
                // stored context, and failures are logged, not rethrown.
                getContentResolver().applyBatch("com.jalvidor.email.filemanagerprovider", operations);
            } catch (RemoteException | OperationApplicationException e) {
                Logger2.errorWithThrowable(logTag, e, "error in batch operation" );
            }
        }
    }

    public final void forwardDeleteSource(final long sourceId) {
        final ContentResolver contentResolver = context.getContentResolver();
        final String[] projection = { "_id", "absolutePath" };
        // Matches only event-linked rows (eventId of 0 or more and a non-null authority), with no
        // flag filter; rows for the same source id without an event link are kept.
        final String whereClause = "eventId >= 0 AND eventAuthority IS NOT NULL AND sourceId= ?";
        final String[] selectionArgs = { String.valueOf(sourceId) };
        final Cursor cursor = contentResolver.query(AWDbFile.CONTENT_URI, projection, whereClause, selectionArgs, null);
        if (cursor == null) {
            return;
        }
        deleteFilesAndRows(cursor);
    }
}
