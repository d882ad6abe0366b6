package calendar.sync;

import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.content.Entity;
import android.content.EntityIterator;
import android.database.Cursor;
import android.net.Uri;
import android.provider.CalendarContract;

import com.jalvidor.common.logging.LogTags;
import com.jalvidor.emailcommon.provider.Account;

import java.util.ArrayList;
import java.util.List;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.VisibleForTesting;
import app.logging11.Logger2;
import app.calendar.provider.RemoteCalendarRecord;
import com.jalvidor.common.calendar.contract.CalendarUris;

/**
* General utilities to support calendar upsync
*/
public final class CalendarUpSyncUtils
{
    /**
     * Column order is relied on: index 0 is read as the parent ID and index 1 as the exception's
     * own ID.
     */
    @VisibleForTesting
    public static final String[] uploadProjection = new String[]{"original_id", "_id"};

    /**
     * The parent must match by _id and calendar, and must not itself be an exception.
     */
    @VisibleForTesting
    public static final String idSyncSelection = "_id=? AND original_sync_id ISNULL AND calendar_id=?";

    /**
     * Non-exception events that are dirty or flagged in sync_data8.
     */
    public static final String orphanSelection = "(dirty = 1 OR sync_data8= 1) AND original_id ISNULL AND calendar_id=?";

    public static final int valueOff = 0;

    public static final String dirtySelection = "dirty = 1";

    public static final String originalSyncAndCalendarSelection = "original_sync_id=? AND calendar_id=?";

    public static final String dirtyExceptionSelection = "dirty=1 AND original_id NOTNULL AND calendar_id=?";

    public static final String syncData8Column = "sync_data8";

    public static final String originalInstanceIdColumn = "original_event_instance_id";

    public static final int valueOn = 1;

    /**
     * Tag for log lines written by this class.
     */
    public static final String TAG = LogTags.prefixTag("CalendarUpSync");

    /** Extended property for an event which should never be upsynced */
    public static final String upsyncProhibitedKey = "upsyncProhibited";

    /**
    * Delete list of events from CalendarProvider
    *
    * @param eventIdToDelete the list of local event IDs to delete
    * @param account the account they belong to
    * @param provider the ContentResolver to use to delete them
    */
    public static void deleteEvents(@NonNull final List<Long> eventIdToDelete,
                                    @NonNull final Account account,
                                    @NonNull final ContentResolver provider) {
        // One delete per event row. An empty list makes no provider calls.
        if (!eventIdToDelete.isEmpty()) {
            for (final long eventId : eventIdToDelete) {
                Uri deleteAttachmentUri = buildAccountUri(ContentUris.withAppendedId(
                        CalendarUris.getEventsUri(account), eventId), account.emailAddress);
                provider.delete(deleteAttachmentUri, null, null);
            }
        }
    }

    /**
    * Delete a single event property in Android storage
    *
    * @param context the {@link Context} in which we work
    * @param account the {@link Account} in which we are modifying data
    * @param eventId the ID of the event in Android storage
    * @param propName the name of the property to delete
    * @param propValue the value of the property to delete
    * @return whether or not we deleted a property for this event
    */
    public static boolean deleteEventProperty(@NonNull final Context context, @NonNull final Account account, final long eventId,
                                              @NonNull final String propName, @Nullable final String propValue) {
        // A row is deleted only if event, name and value all match.
        int delCount = context.getContentResolver().delete(
                CalendarUpSyncUtils.buildAccountUri(CalendarUris.getExtendedPropertiesUri(account), account.getEmailAddressValue()),
                "event_id =? AND name =? AND value =?",
                new String[]{String.valueOf(eventId), propName, propValue});
        return delCount > 0;
    }

    /**
    * Construct a list of any our entities which are dirty
    *
    * @param account the account that owns the events
    * @param context the {@link Context} in which we work
    * @param uid the UID for the entity to search for
    * @param calendarId the ID of the calendar holding the entities
    * @return a list of entities matching <code>uid</code> which have local changes
    */
    @NonNull
    public static List<Entity> getDirtyEntities(@NonNull final Account account, @NonNull final Context context,
                                                @NonNull final String uid, @NonNull final String calendarId) {
        final ContentResolver resolver = context.getContentResolver();
        // Matches dirty rows whose original_sync_id is uid, within the given calendar.
        Cursor c = resolver.query(buildAccountUri(CalendarUris.getEventsUri(account), account.emailAddress), null,
                                  originalSyncAndCalendarSelection + " AND " + dirtySelection, new String[]{uid, calendarId}, null);
        EntityIterator iterator = RemoteCalendarRecord.newEntityIterator(account, c, context);
        List<Entity> entities = new ArrayList<>();
        // The iterator and the cursor are both closed, even if reading an entity throws.
        try {
            while (iterator.hasNext()) {
                Entity entity = iterator.next();
                entities.add(entity);
            }
        } finally {
            iterator.close();
            c.close();
        }
        return entities;
    }

    /**
    * Determines whether or not an event is deleted or canceled
    *
    * @param exEntityValue {@link ContentValues} representing an exception entity
    * @return true if the event is deleted or cancelled, false otherwise
    */
    public static boolean isEventCancelled(@NonNull ContentValues exEntityValue) {
        // A missing deleted or eventStatus value counts as not set. Either deleted=1 or
        // eventStatus=2 is enough.
        Integer delete = exEntityValue.getAsInteger("deleted");
        boolean deleted = (delete != null && delete == 1);
        Integer eventStatus = exEntityValue.getAsInteger(("eventStatus"));
        boolean statusCancelled = (eventStatus != null) && eventStatus.equals(Integer.valueOf(2));
        return deleted || statusCancelled;
    }

    /**
    * Determines whether or not to upsync an entity
    *
    * @param entity the Entity to consider
    * @param acct the Account which owns the Entity
    * @param serverIdsToReset a list to populate with the IDs of entities whose upsync is prohibited
    * @return whether or not to upsync the entity
    */
    public static boolean shouldUpsyncEntity(@NonNull final Entity entity, @NonNull final Account acct,
                                             @NonNull final ArrayList<Long> serverIdsToReset) {
        // The first flag with value "1" ends the scan. Only upsyncProhibited adds the event's _id
        // to serverIdsToReset.
        boolean result = true;
        ContentValues entityValues = entity.getEntityValues();
        for (Entity.NamedContentValues ncv : entity.getSubValues()) {
            // Only extended properties can block the upsync
            if (ncv.uri.equals(CalendarUris.getExtendedPropertiesUri(acct))) {
                ContentValues cv = ncv.values;
                if (cv.getAsString("name").equals(upsyncProhibitedKey)) {
                    // If we've prohibited upsync, add our id to the list
                    if ("1".equals(cv.getAsString("value"))) {
                        serverIdsToReset.add(entityValues.getAsLong("_id"));
                        result = false;
                        break;
                    }
                } else if (cv.getAsString("name").equals("partialEvent")) {
                    if (String.valueOf(1).equals(cv.getAsString("value"))) {
                        result = false;
                        break;
                    }
                } else if (cv.getAsString("name").equals("skipEventSync")) {
                    if (String.valueOf(1).equals(cv.getAsString("value"))) {
                        Logger2.info(TAG, "Skipping sync for event: %d",  entityValues.getAsLong("_id"));
                        result = false;
                        break;
                    }
                } else if (cv.getAsString("name").equals("failedUpsyncEvent")) {
                    if (String.valueOf(1).equals(cv.getAsString("value"))) {
                        result = false;
                        break;
                    }
                }
            }
        }
        // Even with no blocking flag, the event needs an organizer, dtstart, and either duration
        // or dtend.
        return result && (entityValues.getAsString(("organizer")) != null &&
                          entityValues.containsKey(("dtstart")) &&
                          (entityValues.containsKey("duration") || entityValues.containsKey("dtend")));
    }

    /**
    * Delete dirty exceptions whose parent event no longer exists as a non-exception event in the calendar.
    * Parent events that are found are flagged in sync_data8.
    *
    * @param account the account to examine
    * @param provider the ContentResolver to query and modify
    * @param calendarId the ID for the calendar in the account
    * @param calendarIdArgs the selection arguments holding the calendar ID
    */
    public static void deleteOrphanedExceptions(@NonNull final Account account, @NonNull final ContentResolver provider,
                                                @NonNull final String calendarId,
                                                @NonNull final String[] calendarIdArgs) {
        Uri baseUri = CalendarUris.getEventsUri(account);
        List<Long> orphans = new ArrayList<>();
        // Reads every dirty exception in the calendar.
        Cursor c = provider.query(baseUri, uploadProjection, dirtyExceptionSelection, calendarIdArgs, null);
        if (c != null) {
            try {
                // The same values are written to each parent found. A parent with several
                // exceptions is simply flagged again.
                ContentValues cv = new ContentValues(1);
                cv.put(syncData8Column, "1");
                while (c.moveToNext()) {
                    long originalEventId = c.getLong(0);
                    Uri updateUri = CalendarUpSyncUtils.buildAccountUri(baseUri, account.emailAddress);
                    // Flag the parent event, which must not itself be an exception; no match means an orphan
                    int updates = provider.update(updateUri, cv, idSyncSelection, new String[]{Long.toString(originalEventId), calendarId});
                    // Zero rows updated means no non-exception event with that ID exists in the
                    // calendar. For example, exception 40 with original_id 7 becomes an orphan
                    // when 7 is missing or is itself an exception.
                    if (updates == 0) {
                        orphans.add(c.getLong(1));
                    }
                }
            } finally {
                c.close();
            }
        }

        // orphans now contains a list of all orphaned exceptions (their originalIds all point to
        // non-existent originals)
        for (Long eventId : orphans) {
            // Deletes run only after the cursor is closed, so rows are never removed while it is
            // being read.
            Logger2.debug(TAG, "Deleted orphaned exception: %d", eventId);
            provider.delete(CalendarUpSyncUtils.buildAccountUri(ContentUris.withAppendedId(baseUri, eventId), account.emailAddress),
                            null, null);
        }
    }

    /**
     * Build a Uri with the SYNC_ADAPTER flag appended.  Required for Calendar Provider operations.
     *
     * @param uri the uri to append to
     * @param emailAddress the item email address to pass into URI
     * @return the URI with the SYNC_ADAPTER flag and email address appended
     */
    @NonNull
    public static Uri buildAccountUri(final Uri uri, final String emailAddress) {
        // The account type is fixed. The account name is whatever address the caller passes.
        return uri.buildUpon()
               .appendQueryParameter(CalendarContract.CALLER_IS_SYNCADAPTER, ("true"))
               .appendQueryParameter(("account_name"), emailAddress)
               .appendQueryParameter(("account_type"), "com.jalvidor.exchange")
               .build();
    }
}
