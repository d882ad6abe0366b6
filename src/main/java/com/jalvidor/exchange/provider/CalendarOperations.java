package com.jalvidor.exchange.provider;

import android.content.ContentProviderOperation;
import android.content.ContentProviderResult;
import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.VisibleForTesting;

import app.lifecycle.AttachmentFlags;

import app.calendar.provider.AttachmentAuthority;
import com.jalvidor.common.calendar.contract.CalendarUris;

import com.jalvidor.common.crashreport.EmailAddressCaseMismatchException;
import com.jalvidor.emailcommon.provider.Account;

import workspace.intelligence.CrashLogger;

import app.di4.AppComponent;
import app.di4.ApplicationInjectionGraph;
import app.di4.InjectableTarget;

import app.event.SyncOperation;

import app.archive.ProviderQueries;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import javax.inject.Inject;

import kotlin.Pair;

/**
 * Utility class to accumulate Calendar operations in an ArrayList
 */
public class CalendarOperations extends ArrayList<SyncOperation> implements InjectableTarget {

    public static final String EVENT_HASH_COLUMN = "eventHash";

    public static final String CATEGORIES_COLUMN = "categories";

    /**
     * Name of the {@link android.provider.CalendarContract.SyncColumns#SYNC_DATA4} column.
     */
    public static final String SYNC_DATA4_COLUMN = "sync_data4";

    public static final String DTSTAMP_COLUMN = "dtstamp";

    public static final String ZERO_VALUE  = "0";

    /**
     * Constants
     */
    private static final long serialVersionUID = 1L;

    public static final int INITIAL_COUNT = 0;

    public static final int MAX_BATCH_SIZE = 400;

    /**
     * The contentResolver from the Context which called the constructor
     */
    public final ContentResolver contentResolver;

    /**
     * The account these operations belong to
     */
    public final Account account;

    /**
     * An instance of {@link AttachmentOperations} to help us handle positional references
     */
    public final AttachmentOperations attachmentOperations;

    /**
     * This is a running count of operations being added to the list
     */
    public int operationCount = INITIAL_COUNT;

    /**
     * This is the index of the last explicitly marked operation of an event.  It is used as the
     * back reference for operations (reminders, attendees, properties, attachments) added for an
     * event whose id isn't known yet.
     */
    public int lastOperationIndex = INITIAL_COUNT;

    /**
     * The stored separator offset
     */
    public int separatorOffset = INITIAL_COUNT;

    /**
     * Projection of the row id only
     */
    public static final String[] ID_PROJECTION = new String[]{"_id"};

    /**
     * Selection for an extended property by event id and name
     */
    public static final String EVENT_NAME_SELECTION = "event_id=? AND name=?";

    /**
     * Placeholder operation holding an insert with an empty Uri
     */
    public static final SyncOperation EMPTY_OPERATION =
            new SyncOperation(ContentProviderOperation.newInsert(Uri.EMPTY));

    public final Uri extendedPropertiesUri;
    public final Uri attendeesUri;
    public final Uri remindersUri;
    public final Uri eventsUri;

    /**
     * Inject ourselves
     */
    @Inject
    public CrashLogger crashReporter;

    public CalendarOperations(@NonNull final Context context,
                              @NonNull final Account account,
                              @NonNull final Uri asSyncAdapterAttendeesUri,
                              @NonNull final Uri asSyncAdapterEventsUri,
                              @NonNull final Uri asSyncAdapterAttachmentsUri,
                              @NonNull final Uri asSyncAdapterRemindersUri,
                              @NonNull final Uri asSyncAdapterExtendedPropertiesUri) {

        //Inject ourselves
        AppComponent.inject(this);

        contentResolver = context.getContentResolver();
        this.account = account;
        attendeesUri = asSyncAdapterAttendeesUri;
        eventsUri = asSyncAdapterEventsUri;
        remindersUri = asSyncAdapterRemindersUri;
        // Attachment rows are tagged with the authority of the attendees Uri.
        attachmentOperations = new AttachmentOperations(contentResolver, asSyncAdapterEventsUri,
                asSyncAdapterAttachmentsUri, asSyncAdapterAttendeesUri.getAuthority());
        extendedPropertiesUri = asSyncAdapterExtendedPropertiesUri;
    }

    @Override
    public void inject(ApplicationInjectionGraph objectGraph) {
        objectGraph.inject(this);
    }

    /**
     * This class helps us with attachments.  Attachments for new events are kept in a map keyed
     * by the index of the event's operation, together with the event's unique id, until the
     * results of the batch give us the event ids.
     * <p>
     * Attachments of deleted events are removed, except those whose "location" is still in the
     * list of current locations.
     */
    public static final class AttachmentOperations extends ArrayList<SyncOperation> {

        /**
         * Number of counted operations after which the pending operations are flushed
         */
        public static final int FLUSH_THRESHOLD = 100;

        /**
         * Straightforward keeping track of the number of pending operations
         */
        public int pendingCount;

        /**
         * This is the index of the ref op to be used for attachments for a newly created event
         */
        public int referenceIndex = -1;

        /**
         * Straightforward references to the ContentResolver and base Uris we're using
         */
        public final ContentResolver contentResolver;
        public final Uri attachmentsUri;
        public final Uri eventsUri;
        public final String authority;

        /**
         * Map of operation index to the event's unique id and its attachments
         */
        public Map<Integer, Pair<String,List<ContentValues>>> attachmentsByIndex;

        public static Map<Integer, Pair<String,List<ContentValues>>> getAttachmentMap(AttachmentOperations attachmentOperations)
        {
            return attachmentOperations.attachmentsByIndex;
        }

        public static void resetState(AttachmentOperations attachmentOperations) {

            attachmentOperations.reset();
        }

        /**
         * List of ids of deleted events whose attachments we must clean up
         */
        public final List<Long> deletedEventIds;

        /**
         * The list of current attachment locations
         */
        public final StringBuilder locations;

        public AttachmentOperations(@NonNull final ContentResolver contentResolver,
                                    @NonNull final Uri asSyncAdapterEventsUri,
                                    @NonNull final Uri asSyncAdapterAttachmentsUri,
                                    @NonNull final String authority) {

            this.contentResolver = contentResolver;
            attachmentsUri = asSyncAdapterAttachmentsUri;
            eventsUri = asSyncAdapterEventsUri;
            this.authority = authority;

            attachmentsByIndex = new LinkedHashMap<>();
            deletedEventIds = new ArrayList<>();
            locations = new StringBuilder();
        }

        /**
         * Add an attachment referenced at index 'index' with the info in the ContentValues
         * @param index the index of the reference of the event to which this attachment belongs
         * @param cv the attachment's ContentValues
         * @param uniqueId the unique id of the event
         */
        public void addAttachment(final int index, @NonNull final ContentValues cv,
                                  @NonNull String uniqueId) {
            // A second attachment for the same index joins the existing list and keeps the unique
            // id given first.
            Pair<String,List<ContentValues>> attachments = attachmentsByIndex.get(index);

            // If this is the first attachment, create the attachment list
            if (attachments == null) {
                attachments = new Pair<>(uniqueId, new
                        ArrayList<ContentValues>());
            }

            //add the location name to our list of current names
            String location = cv.getAsString("location");
            // A null or empty location is not recorded, so it never keeps an attachment from
            // deletion.
            if (!TextUtils.isEmpty(location)) {

                if(locations.length() != 0)
                    locations.append(",");
                // Add quotes around the location, doubling any quotes inside it
                locations.append("'");
                // Single quotes inside a location are doubled, so it becomes one quoted literal.
                // For example, O'Neil becomes 'O''Neil'. The comma at 265 only goes between
                // entries.
                locations.append(location.replace("'", "''"));
                locations.append("'");
            }

            // Add the current attachment to the list
            attachments.getSecond().add(cv);
            attachmentsByIndex.put(index, attachments);
        }

        /**
         * Add the deleted attachments of a single event to the operations array
         * @param eventId the event's id, whose attachments are being checked
         * @param safeAttachmentsLocation quoted, comma separated locations to keep
         */
        public final void deleteAttachments(final long eventId,
                                       @NonNull String safeAttachmentsLocation) {

            final String selection;

            // With no recorded locations, the delete matches every attachment of the event.
            if(!TextUtils.isEmpty(safeAttachmentsLocation)) {
                selection = "event_id=? AND location NOT IN ("
                        + safeAttachmentsLocation + ")";
            } else {
                selection = "event_id=?";
            }

            add(new SyncOperation(ContentProviderOperation.newDelete(attachmentsUri)
                    .withSelection(selection,
                            new String[]{String.valueOf(eventId)})));
        }

        /**
         * Add the event id to the list of deleted event ids, whose attachments are deleted
         * when the results are applied
         * @param id the id of the deleted event
         */
        public void addDeletedEventId (final long id) {
            deletedEventIds.add(id);
        }

        /**
         * Add an update operation for the attachments with the given client id
         *
         * @param cv ContentValues of the update
         * @param msgId the client id of the attachments to update
         */
        public void addUpdateForClient(@NonNull final ContentValues cv, @NonNull String msgId) {
            flushBatchIfFull();
            add(new SyncOperation(ContentProviderOperation
                    .newUpdate(attachmentsUri)
                    .withValues(cv)
                    .withSelection("clientId = ?", new String[] {msgId})));
        }

        /**
         * Find all exception events of a deleted event and add their ids to our list
         *
         * @param syncId the server id of the deleted event
         */
        public void collectDeletedEvents(@NonNull String syncId) {

            Cursor c = contentResolver.query(
                    eventsUri, new String[] {"_id"},
                    "original_sync_id=?",
                    new String[] {syncId}, null);

            // A null cursor adds nothing.
            if (c != null)
            try {
                while (c.moveToNext()) {
                    addDeletedEventId(c.getLong(0));
                }
            } finally {
                c.close();
            }

        }

        /**
         * Add an operation to the list that associates an attachment with an event
         * @param cv the attachment's ContentValues
         * @param id the id of the event
         */
        public void addAttachmentForEvent(@NonNull final ContentValues cv, long id) {
            // Create attachment with reference to owner
            cv.put("event_id", id);
            cv.put("authority", authority);
            flushBatchIfFull();
            add(new SyncOperation(ContentProviderOperation.newInsert(attachmentsUri)
                    .withValues(cv)));
        }

        /**
         * Check to see if there are any pending operations for attachments, either adds or deletes
         * @return true if anything is pending
         */
        public boolean hasPending() {
            // True even when only attachment entries or deleted ids wait, with no operation queued
            // yet.
            return size() > 0 || attachmentsByIndex.size() > 0 || deletedEventIds.size() > 0;
        }

        /**
         * Build the attachment operations from the results of the event batch
         *
         * @param results the results of the previous batch
         * @return this list of attachment operations
         */

        @NonNull
        public ArrayList<SyncOperation> applyResults(@NonNull ContentProviderResult[] results) {

            long firstEventId = -1L;
            String currentResourceId = "";

            // Iterate through our index->attachment map
            for (Integer index : attachmentsByIndex.keySet()) {

                // An index past the end of the results has no outcome in this batch, so its
                // attachments are skipped here but stay in the map until reset.
                if (index >= results.length) {
                    continue;
                }

                ContentProviderResult result = results[index];
                Pair<String,List<ContentValues>> attachments = attachmentsByIndex.get(index);

                // Save away the resourceId (clientId) for this event
                String resourceId = attachments.getFirst();

                // If we have an actual id in the result, then the Event was successfully written
                if (result.uri != null) {
                    List<ContentValues> cvList = attachments.getSecond();
                    for (ContentValues cv : cvList) {

                        // If the resourceId of this Entity is the same as that of the last
                        // Entity, link it to the first event id; otherwise take a new one
                        if (firstEventId != -1 && currentResourceId.equals(resourceId)) {
                            cv.put("original_event_id", firstEventId);
                        } else {
                            firstEventId = ContentUris.parseId(result.uri);
                        }

                        addAttachmentForEvent(cv, ContentUris.parseId(result.uri));
                        currentResourceId = resourceId;
                    }
                }
            }

            //now turn the list of current attachment names / locations into a string for the query
            final String safeEmailAttachmentNames = locations.toString();

            //Attempt to remove any attachments that are gone / deleted
            for (Long id : deletedEventIds) {
                deleteAttachments(id, safeEmailAttachmentNames);
            }

            // Returns this list, so new attachment operations follow any still queued.
            return this;
        }

        /**
         * Flush the cache of operations if it has gotten large
         */
        public final void flushBatchIfFull() {
            // The check comes before the increment, so the 101st counted call flushes first and
            // then counts itself as 1. pendingCount counts calls, not list size, and
            // deleteAttachments never adds to it.
            if (pendingCount >= FLUSH_THRESHOLD) {
                SyncOperation.flush(this, attachmentsUri);
                pendingCount = 0;
            }
            // Count every call to indicate that there have been changes of some kind
            pendingCount++;
        }

        /**
         * Reset the attachments
         */
        public final void reset() {
            // Only the map, the deleted ids, the locations and the counter are cleared. Operations
            // already in the list and referenceIndex are left as they are.
            attachmentsByIndex.clear();
            deletedEventIds.clear();
            locations.setLength(0);
            pendingCount = 0;
        }

        /**
         * Set the reference index
         *
         * @param index the reference index of the next event to be created
         */
        public void setReferenceIndex(int index) {
            referenceIndex = index;
        }
    }

    /**
     * Set the separator offset.
     *
     * @param separatorOffset the new offset
     */
    public void setSeparatorOffset(int separatorOffset) {
        this.separatorOffset = separatorOffset;
    }

    /**
     * Return the separator offset
     * @return the stored separator offset
     */
    public int getSeparatorOffset() {
        return separatorOffset;
    }

    /**
     * We use our own add method to keep count of how many operations there are.
     */

    @Override
    public boolean add(final SyncOperation op) {
        // Always reports true, whatever super.add returns.
        super.add(op);
        // operationCount equals the index the next added operation will get, as long as operations
        // only enter through this method and none are removed. All back reference indices depend
        // on this.
        ++operationCount;
        return true;
    }

    /**
     * Add an attendee insert that refers back to the last marked event operation
     * @param cv the attendee's ContentValues
     */
    public void addEvent(final ContentValues cv) {

        // Refers to the event marked by the most recent addOperationAndMarkIndex.
        addEventAt(cv, lastOperationIndex);
    }

    /**
     * Add an attendee insert that refers back to the operation at the given index.
     *
     * @param cv the attendee's ContentValues
     * @param refIndex the back reference to be used for the event id
     */
    public void addEventAt(final ContentValues cv, final int refIndex) {
        normalizeAttendeeEmail(cv);
        add(new SyncOperation(ContentProviderOperation.newInsert(attendeesUri)
                .withValues(cv), "event_id", refIndex));
    }

    /**
     * Add an attendee operation for an event with a known id.
     *
     * @param cv the attendee's ContentValues
     * @param eventId the id of the event in the provider
     */
    public void addAttendee(final ContentValues cv, final long eventId) {
        normalizeAttendeeEmail(cv);
        // The event id is known, so no back reference is used.
        cv.put("event_id", eventId);
        add(new SyncOperation(ContentProviderOperation.newInsert(attendeesUri).withValues(cv)));
    }

    /**
     * Normalize our attendee's email to handle case differences
     * @param cv the attendee cv which may contain an attendee who is our account user,
     *           but in a different case match
     */
    public final void normalizeAttendeeEmail(@NonNull final ContentValues cv) {
        //normalize...if the emails are strict case matches there will be no change
        String emailName = cv.getAsString("attendeeEmail");
        // A null address never equals the account's, so the values are left unchanged. A report is
        // sent only when the address matches except for letter case.
        if(account.getEmailAddressValue().equalsIgnoreCase(emailName)) {

            //If we are the attendee but our email casing is not strict match normalize the email and report it
            if(!account.getEmailAddressValue().equals(emailName)) {
                cv.put("attendeeEmail", account.getEmailAddressValue());
                crashReporter.logHandledException(new EmailAddressCaseMismatchException());
            }
        }
    }

    /**
     * Add an event insert operation.
     * @param cv the event's ContentValues
     */
    public void addSyncEvent(final ContentValues cv) {

        add(new SyncOperation(ContentProviderOperation
                .newInsert(eventsUri)
                .withValues(cv)));
    }

    /**
     * Add a reminder operation to the operations array; the reminder will refer to the last event
     * operation
     *
     * @param minutes mins before the event the alarm should trigger
     */
    public void addReminder(final int minutes) {
        addReminderAt(minutes, lastOperationIndex);
    }

    /**
     * Add a reminder operation that refers back to the operation at the given index.
     *
     * @param minsBefore mins before the event starts to set the alarm
     * @param eventRefIndex the back reference to be used for this reminder
     */
    public void addReminderAt(final int minsBefore, final int eventRefIndex) {

        add(new SyncOperation(ContentProviderOperation.newInsert(remindersUri)
                .withValue("minutes", minsBefore)
                .withValue("method", 1),
                "event_id", eventRefIndex));
    }

    /**
     * Add an event ExtendedProperty operation to the list.
     *
     * This form will always use back referencing instead of a known (existing) event id.
     *
     * @param name the ExtendedProperties _NAME
     * @param value the ExtendedProperties _VALUE
     * @param eventRefIndex the back reference to be used for the event id
     */
    public void addExtendedProperty(@NonNull String name, @NonNull String value, int eventRefIndex) {

        add(new SyncOperation(ContentProviderOperation
                .newInsert(extendedPropertiesUri)
                .withValue("name", name)
                .withValue("value", value), "event_id", eventRefIndex));
    }

    /**
     * Update the property with the given name of the given event if it exists, otherwise add it
     *
     * @param name  the ExtendedProperty _NAME
     * @param value the ExtendedProperty _VALUE
     * @param eventId the id of the parent event.
     */
    public void upsertEventProperty(String name, String value, long eventId) {

        long rowId = -1;

        Cursor cursor = contentResolver.query(
                CalendarUris.getExtendedPropertiesUri(account), ID_PROJECTION,
                EVENT_NAME_SELECTION, new String[] {Long.toString(eventId), name}, null);

        if (cursor != null)
            try {
                if (cursor.moveToFirst()){
                    rowId = cursor.getLong(0);
                }
            } finally {
                cursor.close();
            }

        // rowId stays -1 when the cursor is null or empty. A negative eventId then makes the
        // insert refer back to lastOperationIndex instead of naming an event.
        if (rowId >= 0) {

            //the property exists, update its value
            add(new SyncOperation(ContentProviderOperation
                    .newUpdate(ContentUris.withAppendedId(extendedPropertiesUri, rowId))
                    .withValue("value", value)));
        } else {
            //the property doesn't exist yet
            addEventProperty(name, value, eventId);
        }
    }

    public void addUnlinkedProperty(String name, String value) {
        // -1 forces the back reference form in addEventProperty.
        addEventProperty(name, value, -1L);
    }

    /**
     * Add an event ExtendedProperty operation to the list which may be new or existing
     *
     * @param name the ExtendedProperties _NAME
     * @param value the ExtendedProperties _VALUE
     * @param eventId an id from an existing record, or a negative value to refer back to the
     *                last marked event operation
     */
    public void addEventProperty(String name, String value, long eventId) {

        // A negative id means the event is not written yet, so event_id comes from the operation
        // at lastOperationIndex.
        if (eventId >= 0L) {

            //known event id
            add(new SyncOperation(
                    ContentProviderOperation
                            .newInsert(extendedPropertiesUri)
                            .withValue("event_id", eventId)
                            .withValue("name", name)
                            .withValue("value", value)));
        } else {

            add(new SyncOperation(ContentProviderOperation
                    .newInsert(extendedPropertiesUri)
                    .withValue("name", name)
                    .withValue("value", value), "event_id", lastOperationIndex));
        }
    }

    /**
     * Delete an event with the given serverId
     *
     * @param serverIdColumnValue the serverId of the event to be deleted
     * @param eventId the _id of the event to be deleted
     */
    public void deleteEvent(final long eventId, @NonNull String serverIdColumnValue) {

        //add to the event delete list
        add(new SyncOperation(
                ContentProviderOperation
                        .newDelete(ContentUris.withAppendedId(eventsUri, eventId))));

        //Add the attachment list for this event for deleting
        attachmentOperations.addDeletedEventId(eventId);

        //Then remove exceptions
        add(new SyncOperation(
                ContentProviderOperation
                        .newDelete(eventsUri)
                        .withSelection("original_sync_id=?",
                                new String[]{serverIdColumnValue})));

        //Collect the exceptions to this event for deletion of their attachments as well
        attachmentOperations.collectDeletedEvents(serverIdColumnValue);
    }

    public int deleteEventAndGetIndex(long deletedEventId, String origEventId)
    {
        // Read before deleteEvent queues anything, so the returned index is that of the event
        // delete, the first of the two operations it adds.
        int atRefIndex = operationCount;
        deleteEvent(deletedEventId, origEventId);
        return atRefIndex;
    }

    public void resetAttachments()
    {
        AttachmentOperations.resetState(attachmentOperations);
    }

    public boolean hasPendingOperations() {
        return attachmentOperations.hasPending();
    }

    public int addOperationAndMarkIndex(final SyncOperation syncOp) {
        // The index is read before the add, so it is the position this operation takes in the
        // list. For example, with 3 operations queued the marked index is 3. Later reminders,
        // attendees, properties and attachments given no index refer back to it for their
        // event_id.
        lastOperationIndex = operationCount;
        attachmentOperations.setReferenceIndex(lastOperationIndex);
        add(syncOp);
        return lastOperationIndex;
    }

    @VisibleForTesting(otherwise = VisibleForTesting.PRIVATE)
    public Map<Integer, Pair<String, List<ContentValues>>> getPendingAttachments()
    {
        return AttachmentOperations.getAttachmentMap(attachmentOperations);
    }

    public void addAttachment(@NonNull final ContentValues cv, int eventRefIndex,
                              @NonNull String clientId) {
        attachmentOperations.addAttachment(eventRefIndex, cv, clientId);
    }

    public void addAttachmentForClient(@NonNull final Context context,
                                       @NonNull final ContentValues cv,
                                       @NonNull final String clientId) {

        cv.put("source", 1);

        // Look up the stored size of the attachment with this client id
        int size = ProviderQueries.queryCount(context, AttachmentAuthority.CalendarAttachmentUris.getUri(),
                new String[] {"size"}, "clientId = ?", new String[]{clientId}, null, 0);

        // The flags are applied with the size stored for this client id.
        AttachmentFlags.applyFlags(account, size, cv);

        attachmentOperations.addUpdateForClient(cv, clientId);
    }

    public void addAttachmentToLast(@NonNull final ContentValues cv, @NonNull String clientId) {
        // Uses the index marked by the most recent addOperationAndMarkIndex, not referenceIndex.
        attachmentOperations.addAttachment(lastOperationIndex, cv, clientId);
    }

    /**
     * Build the attachment operations from the results of a batch of calendar operations
     *
     * @param results the result set for this batch
     *
     * @return the list of attachment operations
     */
    @NonNull
    public ArrayList<SyncOperation> processResults(@NonNull final ContentProviderResult[] results) {

        return attachmentOperations.applyResults(results);
    }
}
