package calendar.sync;

import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.text.TextUtils;

import com.jalvidor.common.logging.LogTags;
import com.jalvidor.emailcommon.provider.Account;
import com.selnenia.workspace.fileexplore.provider.AWDbFile;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.InputStream;
import java.util.List;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.VisibleForTesting;
import app.archive.AttachmentUtils;
import app.logging11.Logger2;
import app.provider.AttachmentNotifier;
import app.calendar.provider.AttachmentAuthority;
import com.jalvidor.common.calendar.contract.CalendarUris;
import upsync.AttachmentUpsync;

/**
* Helper functions to work with calendar attachments
*/
public class CalendarAttachmentUtils
{
    /**
     * Tag for log lines written by this class.
     */
    @VisibleForTesting
    public static final String TAG = LogTags.prefixTag("CalAttachUtils");

    /**
     * Pairs the attachment data stream with the row update to apply once the upload succeeds. The
     * caller owns and must close the stream.
     */
    public static class OpenedAttachment
    {
        /** An {@link InputStream} with attachment data */
        public InputStream stream;
        /** Any pending updates to the attachment */
        public AttachmentUpsync.AttachmentUpdate updates;

        public OpenedAttachment(@NonNull final InputStream stream, @NonNull final AttachmentUpsync.AttachmentUpdate attachmentUpdate) {
            this.stream = stream;
            this.updates = attachmentUpdate;
        }
    }

    /**
    * Delete any cached files associated with the given calendar
    *
    * @param context the {@link Context} in which we work
    * @param account the {@link Account} which owns the attachments
    * @param calendarId the {@link String} identifying which calendar's attachment to delete
    */
    public static void deleteCachedFilesForCalendar(@NonNull final Context context, @NonNull final Account account,
                                                    @NonNull final String calendarId) {
        // Find any cached files (can be in cache dir or on SD card)
        Cursor c = context.getContentResolver().query(AttachmentAuthority.CalendarAttachmentUris.getContentUri(), new String[]{"cachedFile" },
                                                      "calendarId=? AND authority=?", new String[]{calendarId, CalendarUris.getAuthority(account)}, null);
        // Only the files on disk are removed here. The attachment rows stay until the caller
        // deletes them. The cursor is closed in finally even if a delete throws.
        try {
            File cacheFile;
            while (c != null && c.moveToNext()) {
                String diskFile = c.getString(0);
                // Rows without a cached file are skipped.
                if (!TextUtils.isEmpty(diskFile)) {
                    // The file path is carried in the Uri's filePath query parameter, not in its
                    // path.
                    cacheFile = getCachedFile(Uri.parse(diskFile));
                    if (cacheFile != null && cacheFile.exists()) {
                        // Ignore return value; we'll delete the attachment record in any case
                        cacheFile.delete();
                    }
                }
            }
        } finally {
            if (c != null) {
                c.close();
            }
        }
    }

    /**
    * Delete any cached files associated with the given event
    *
    * @param context the {@link Context} in which we work
    * @param account the {@link Account} which owns the attachments
    * @param eventId the ID of the event to which the attachments belong
    */
    public static void deleteCachedFilesForEvent(@NonNull final Context context, @NonNull final Account account, final long eventId) {
        // Matches only rows whose event_id equals eventId. Rows linked through original_event_id
        // are not covered by this query.
        Cursor cursor = context.getContentResolver().query(
                AttachmentAuthority.CalendarAttachmentUris.getContentUri(),
                new String[] {"cachedFile"},
                "event_id=? AND authority=?", new String[] { String.valueOf(eventId), CalendarUris.getAuthority(account) }, null);

        // A null cursor means nothing is deleted.
        if (cursor != null) {
            try {
                if (cursor.moveToFirst()) {
                    do {
                        String diskFile = cursor.getString(0);
                        if (!TextUtils.isEmpty(diskFile)) {
                            File cacheFile = getCachedFile(Uri.parse(diskFile));
                            if (cacheFile != null && cacheFile.exists()) {
                                // ignore return value; we'll delete the attachment record in any case
                                cacheFile.delete();
                            }
                        }
                    } while (cursor.moveToNext());
                }
            } finally {
                cursor.close();
            }
        }
    }

    /**
    * Delete the attachment rows with the given private IDs for a given account
    *
    * @param context the {@link Context} in which to work
    * @param account the {@link Account} which owns the attachments
    * @param attIdToDelete the {@link List} of private DB row numbers for the attachments to delete
    */
    public static void deleteAttachmentRows(@NonNull final Context context, @NonNull final Account account,
                                            @NonNull final List<Integer> attIdToDelete) {
        // One delete call per ID. An empty list makes no provider calls.
        if (!attIdToDelete.isEmpty()) {
            for (final int attachmentId : attIdToDelete) {
                // The account parameters on the Uri scope the delete to this account's provider
                // data.
                Uri deleteAttachmentUri = CalendarUpSyncUtils.buildAccountUri(
                        ContentUris.withAppendedId(AttachmentAuthority.CalendarAttachmentUris.getContentUri(), attachmentId), account.emailAddress);
                context.getContentResolver().delete(deleteAttachmentUri, null, null);
            }
        }
    }

    /**
    * Delete all cached files and rows corresponding to attachments for the given calendar in the given account
    *
    * @param context the {@link Context} in which to work
    * @param account the {@link Account} which owns the attachments
    * @param calendarId the ID of the calendar for which we're cleaning
    */
    public static void deleteCalendarAttachments(@NonNull final Context context, @NonNull final Account account,
                                                 @NonNull final String calendarId) {
        // Files must go first. Their paths are read from the rows deleted below, so reversing the
        // order would leave files with no record pointing at them.
        deleteCachedFilesForCalendar(context, account, calendarId);
        // The row selection uses calendarId alone. The account comes from the Uri parameters.
        Uri deleteUri = CalendarUpSyncUtils.buildAccountUri(AttachmentAuthority.CalendarAttachmentUris.getContentUri(), account.emailAddress);
        context.getContentResolver().delete(deleteUri, "calendarId=?", new String[] { calendarId });
    }

    /**
    * Delete all cached files and rows corresponding to attachments for the given event and its exceptions in the given account
    *
    * @param context the {@link Context} in which to work
    * @param account the {@link Account} which owns the attachments
    * @param eventId the ID of the event for which we're cleaning
    */
    public static void deleteEventAttachments(@NonNull final Context context, @NonNull final Account account, final long eventId) {
        // Files first, for the same reason as in deleteCalendarAttachments.
        deleteCachedFilesForEvent(context, account, eventId);
        Uri eventUri = ContentUris.withAppendedId(CalendarUris.getEventsUri(account), eventId);
        Uri deleteUri = CalendarUpSyncUtils.buildAccountUri(AttachmentAuthority.CalendarAttachmentUris.getContentUri(), account.emailAddress);
        // Also removes rows whose original_event_id is this event, which covers the attachments of
        // its exceptions. The authority is taken from the account's events Uri.
        context.getContentResolver().delete(deleteUri, "(event_id=? OR original_event_id=?)" + "AND authority=?",
                                            new String[] { String.valueOf(eventId), String.valueOf(eventId), eventUri.getAuthority() });
    }

    /**
    * Delete all cached files and rows corresponding to attachments for the given event in the given account
    *
    * @param context the {@link Context} in which to work
    * @param account the {@link Account} which owns the attachments
    * @param eventId the ID of the event for which we're cleaning
    */
    public static void deleteEventAttachmentRows(@NonNull final Context context, @NonNull final Account account, final long eventId) {
        // Files first, because their paths are read from the rows deleted below.
        deleteCachedFilesForEvent(context, account, eventId);
        Uri eventUri = ContentUris.withAppendedId(CalendarUris.getEventsUri(account), eventId);
        Uri deleteUri = CalendarUpSyncUtils.buildAccountUri(AttachmentAuthority.CalendarAttachmentUris.getContentUri(), account.emailAddress);
        // Unlike deleteEventAttachments, this leaves rows that match only through
        // original_event_id.
        context.getContentResolver().delete(deleteUri, "event_id=? AND authority=?",
                                            new String[] { String.valueOf(eventId), eventUri.getAuthority() });
    }

    /**
    * Get an {@link InputStream} for an attachment which has been opened in the UI or in another way cached locally.
    * It is the caller's responsibility to clean up the {@link InputStream}.
    *
    * @param context the {@link Context} in which to work
    * @param att the {@link ContentValues} for an attachment to open
    * @param clientId the client id to set for this attachment
    * @return an {@link OpenedAttachment} which can be used to upload the attachment, or null if it's not been downloaded
    */
    public static @Nullable
    OpenedAttachment openCachedAttachment(@NonNull final Context context, @NonNull final ContentValues att, @NonNull final String clientId) {
        String cachedFile = att.getAsString("cachedFile");
        // Null is returned when no cache reference exists, when the file is missing, or when the
        // stream cannot be opened.
        if (TextUtils.isEmpty(cachedFile)) {
            return null;
        }
        File cacheFile = getCachedFile(Uri.parse(cachedFile));
        // Existence is checked through the filePath parameter, but the stream below is opened
        // through the full Uri.
        if (cacheFile != null && cacheFile.exists()) {
            // Pending update that clears the cached file reference and records the client id
            ContentValues values = new ContentValues();
            // This update is only built here, not applied. Once it is applied after upload, the
            // row loses its cachedFile reference and gains the client id.
            values.putNull("cachedFile");
            values.put("clientId", clientId);
            AttachmentUpsync.AttachmentUpdate update;
            // Passing false means no storage file is deleted when the update is applied. The
            // cachedFile value lets the cached copy be removed then.
            update = new AttachmentUpsync.AttachmentUpdate(false, cachedFile, values, att.getAsInteger("_id"));
            try {
                return new OpenedAttachment(openCacheStream(context, Uri.parse(cachedFile)), update);
            } catch (FileNotFoundException e) {
                // On failure the update is dropped as well, so the row is left unchanged.
                Logger2.wtf(TAG, "", new Object[]{e});
            }
        }
        return null;
    }

    /**
    * Get the cached file for the attachment data,  as a File object
    *
    * @param cachedFileUri the {@link Uri} for the attachment data
    * @return a File object corresponding to the attachment data if available or null
    */
    public static @Nullable
    File getCachedFile(@NonNull final Uri cachedFileUri) {
        final String fileName = cachedFileUri.getQueryParameter("filePath");
        // A missing or empty filePath gives null. For example, filePath=/tmp/a.bin gives the File
        // /tmp/a.bin.
        return TextUtils.isEmpty(fileName) ? null : new File (fileName);
    }

    /**
    * Get the destination an attachment is cached for, if any
    *
    * @param att the {@link ContentValues} for an attachment
    * @return the Uri for the cached location of the attachment, or null if not cached
    */
    public static @Nullable
    Uri getUiDestinationUri(@NonNull final ContentValues att) {
        // Without a uiDestination value there is no destination.
        final Integer destination = att.getAsInteger("uiDestination");
        if (destination != null) {
            // Only a destination of 1 uses uiDestinationPath. Any other value falls back to
            // cachedFile.
            final String geekDestination = destination == 1 ? att.getAsString("uiDestinationPath")
                                                            : att.getAsString("cachedFile");
            if (geekDestination != null) {
                return Uri.parse(geekDestination);
            }
        }
        return null;
    }

    /**
    * Convenience method :
    * Get an {@link InputStream} which will read from this attachment's cached data
    *
    * @param context the {@link Context} in which to work
    * @param cachedFileUri the {@link Uri} representing the cached attachment data
    * @return an {@link InputStream} to read from
    */
    public static @NonNull
    InputStream openCacheStream(@NonNull final Context context, @NonNull final Uri cachedFileUri) throws FileNotFoundException {
        // Opening through the ContentResolver lets both file and content Uris be read.
        return context.getContentResolver().openInputStream(cachedFileUri);
    }

    /**
    * Mark all dirty those events in this calendar that have dirty attachments
    *
    * @param context the {@link Context} in which to work
    * @param account the {@link Account} owning this calendar
    * @param calendarId the {@link String} specifying the calendar whose attachments we should check
    */
    public static void markCalendarAttachmentsDirty(@NonNull final Context context, @NonNull final Account account,
                                                    @NonNull final String calendarId) {
        final ContentResolver resolver = context.getContentResolver();
        // The selection picks rows with no location but a cached file, and rows with a location
        // that are marked deleted. Only their event IDs are read.
        Cursor c = resolver.query(AttachmentAuthority.CalendarAttachmentUris.getContentUri(), new String[]{"event_id" },
                                  "calendarId=? AND authority=? AND ((location IS NULL AND cachedFile IS NOT NULL) OR " +
                                  "(location IS NOT NULL AND deleted=1))", new String[]{calendarId, CalendarUris.getAuthority(account)}, null);
        if (c == null) {
            return;
        }
        try {
            StringBuilder dirtyIds = new StringBuilder();
            while (c.moveToNext()) {
                // Builds an SQL IN list. For example, rows for events 12, 15 and 12 give
                // "(12,15,12)". Duplicates do not change the result.
                if (dirtyIds.length() == 0) {
                    dirtyIds.append("(").append(c.getString(0));
                } else {
                    dirtyIds.append(",").append(c.getString(0));
                }
            }
            // No matching rows means no update call is made.
            if (dirtyIds.length() > 0) {
                dirtyIds.append(")");
                ContentValues values = new ContentValues(1);
                values.put("dirty", "1");
                Uri calUri = CalendarUpSyncUtils.buildAccountUri(CalendarUris.getEventsUri(account), account.emailAddress);
                // A single update flags every affected event as dirty=1, the flag that
                // getDirtyEntities selects on.
                resolver.update(calUri, values, "_id IN " + dirtyIds.toString(), null);
            }
        } finally {
            c.close();
        }
    }

    /**
    * Register one or more successful attachment uploads
    *
    * @param context the {@link Context} in which to work
    * @param account the {@link Account} that owns the attachments
    * @param attUpdatesList a list of {@link AttachmentUpsync.AttachmentUpdate} describing changes that should
    * be made to attachments following an upsync
    */
    public static void applyAttachmentUpdates(@NonNull final Context context,
                                              @NonNull final Account account,
                                              @NonNull final List<AttachmentUpsync.AttachmentUpdate> attUpdatesList) {
        // An empty list makes no provider calls.
        if (attUpdatesList.isEmpty()) {
            return;
        }
        final ContentResolver resolver = context.getContentResolver();
        File file;
        for (AttachmentUpsync.AttachmentUpdate update : attUpdatesList) {
            // Removes the stored copy and its file-explorer rows, which are matched by the
            // attachment ID as sourceId.
            if (update.deleteFile) {
                file = AttachmentUtils.getStorageFile(account.id, update.attachmentId);
                if (file != null) {
                    file.delete();
                }
                resolver.delete(AWDbFile.CONTENT_URI, "eventAuthority=? AND sourceId = ?",
                                new String[]{CalendarUris.getAuthority(account), String.valueOf(update.attachmentId)});
            }
            // If there was a cached file, delete it and tell the attachment's observers; the row
            // update below clears its cachedFile (the pending record)
            if (!TextUtils.isEmpty(update.cachedFile)) {
                // The cached copy is only removed here, after the upload has been registered.
                file = getCachedFile(Uri.parse(update.cachedFile));
                if (file != null && file.exists()) {
                    file.delete();
                }
                AttachmentNotifier notifier = new AttachmentNotifier(context);
                notifier.notifyCalendarAttachmentChanged(update.attachmentId);
            }
            // The row update runs for every entry, whatever the flags above. With updates built by
            // openCachedAttachment it clears cachedFile and sets the client id.
            Uri upSyncedAtt = CalendarUpSyncUtils.buildAccountUri(ContentUris.withAppendedId(
                                    AttachmentAuthority.CalendarAttachmentUris.getContentUri(), update.attachmentId), account.emailAddress);

            resolver.update(upSyncedAtt, update.values, null, null);
        }
    }
}
