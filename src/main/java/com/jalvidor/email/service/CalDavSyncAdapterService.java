/*
 * Runs a two-way calendar sync between the device calendar provider and a CalDAV server, and hands
 * the sync framework the binder of an adapter that is created once and then reused. Each
 * onPerformSync stores the account and provider client in adapter fields that the helpers read. It
 * then pushes locally dirty or deleted events first (syncEvents) and, unless the request is
 * upload-only, reconciles the calendar list and pulls remote changes for each calendar. The pull
 * path runs computeDifferences, fetchRemoteEvents, applyEventDifferences and then updateCalendar,
 * turning remote etags into insert, update and delete batches. Child rows for attendees,
 * reminders, exceptions and extended properties are built by helpers that either use a known local
 * event id or back-reference the parent insert in the same batch.
 */
package com.jalvidor.email.service;

import android.accounts.Account;
import android.content.AbstractThreadedSyncAdapter;
import android.content.ContentProviderClient;
import android.content.ContentProviderOperation;
import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.OperationApplicationException;
import android.content.SyncResult;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.IBinder;
import android.os.RemoteException;
import android.text.TextUtils;

import app.annotation.NonNullResult;
import app.archive.ProviderQueries;
import com.jalvidor.email.calendar.dav.CalDavCalendar;
import app.calendar.ical.CalDavEvent;
import app.calendar.ical.CalDavEventBase;
import app.calendar.ical.CalDavEventException;
import app.calendar.ical.EventAlarm;
import app.calendar.ical.EventAttendee;
import app.calendar.ical.CalendarTypeMapper;
import app.calendar.ical.TextPair;
import app.conversation.EmailUtils;
import app.di4.AppComponent;
import logging.Logger;
import message.MessageBodyBuilder;

import com.jalvidor.common.calendar.contract.CalendarUris;

import com.jalvidor.common.app.v26support.ServiceCompat;
import com.jalvidor.common.logging.LogTag;
import com.jalvidor.common.service.LockSafeSMService;
import com.jalvidor.email.calendar.store.Store;
import com.jalvidor.emailcommon.mail.MessagingException;
import com.jalvidor.emailcommon.provider.EmailContent;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * The entry point to a service responsible for synchronizing calendar data with a CalDAV server. It instantiates
 * the sync adapter and returns its IBinder.
 */
@ServiceCompat.ServiceDescriptor(isNetworkDependent = true, serviceImportance = 0)
public class CalDavSyncAdapterService extends LockSafeSMService {

    public static final String LOG_TAG = LogTag.getLogTag() + "/CalendarService";

    @Override
    @NonNullResult
    public ServiceCompat.ServicePriorityInfo getPriorityInfo() {
        return new ServiceCompat.ServicePriorityInfo(0, true);
    }

    @Override
    public IBinder createBinder(Intent intent) {
        // The adapter is created on the first bind and reused afterwards; the framework reaches it
        // through the binder that AbstractThreadedSyncAdapter provides.
        return getSyncAdapter().getSyncAdapterBinder();
    }

    /**
     * Column order fixes the cursor indexes read in computeDifferences: index 0 is read as the
     * local row id, and the EVENT_COLUMN_* constants below name indexes 1 to 3, so they must stay
     * in step with this array.
     */
    public static final String[] EVENT_PROJECTION = new String[] {
            "_id",
            "_sync_id",
            "sync_data6",
            "dirty"
    };
    private static final int EVENT_COLUMN_REMOTE_ID = 1;
    private static final int EVENT_COLUMN_REMOTE_ETAG = 2;
    private static final int EVENT_COLUMN_DIRTY = 3;

    public static String[] getEventProjection() {
        return EVENT_PROJECTION;
    }

    public static String getLogTag() {
        return LOG_TAG;
    }

    /**
     * Selects the top-level events of a calendar that end on or after the given date, or that recur without
     * a known end.
     */
    public static final String EVENT_SELECTION = "calendar_id=? AND original_id IS NULL AND (lastDate>=? OR " +
            "((rrule NOT NULL OR rdate NOT NULL) AND lastDate IS NULL))";

    /** Maximum number of operations applied in a single ContentProvider batch. */
    public static final int BATCH_SIZE = 20;

    /**
     * Names of the extended property rows that addExtendedPropertyOps writes for each event and
     * applyEventProperties reads back.
     */
    public static final String PROPERTY_EVENT_HASH = "eventHash";
    public static final String PROPERTY_ATTENDEES = "attendees";
    public static final String PROPERTY_USER_ATTENDEE_STATUS = "userAttendeeStatus";
    /**
     * buildAttendeeString appends this after each address, and splitLines splits on it to recover
     * the list.
     */
    public static final String LINE_SEPARATOR = "\n";

    /** 
     * An enumeration to dictate whether or not a datastore item needs synchronization. 
     */
    public enum SyncDecision {NEEDS_SYNC, NO_SYNC};
    
    public static final int STATUS_NONE = 0;
    public static final int STATUS_OK = 1;
    public static final int STATUS_ERROR = 2;
    /** Retry limit before giving up on pushing the changes */
    public static final int MAX_RETRY_COUNT = 3;
    public static final int STATUS_RETRY = 3;

    /** A synchronization adapter instance that will be lazily initialized. */
    public static CalDavSyncAdapter sSyncAdapter;

    /**
     * A synchronization adapter class that will implement bidirectional synchronization with the 
     * CalDAV server. 
     */
    public class CalDavSyncAdapter extends AbstractThreadedSyncAdapter {

        /**
         * mContext and mService are fixed at construction, while mAccount, mEmailAccount and
         * mProvider are reassigned at the start of each onPerformSync; the provider helpers below
         * read them, so they only work while a sync is running.
         */
        public final Context mContext;
        public final CalDavSyncAdapterService mService;
        /** The account for which sync is being performed */
        public Account mAccount;
        /** The email account for which sync is being performed */
        public com.jalvidor.emailcommon.provider.Account mEmailAccount;
        public ContentProviderClient mProvider;

        public CalDavSyncAdapter(Context context) {
            // The two flags of the framework constructor request auto-initialization and allow
            // parallel syncs.
            super(context, true, true);
            mContext = context;
            // The outer service instance, passed as the Context when looking up the email account.
            mService = CalDavSyncAdapterService.this;
        }

        /**
         * Summarizes the differences between the remote events and the local datastore.
         */
        public final class EventDifferences {
            /**
             * Remote ids that have no local row; applyEventDifferences looks each one up by the
             * href of a fetched event.
             */
            public List<String> added = new LinkedList<>();
            /**
             * Events whose remote etag changed and that have no unpushed local edit.
             */
            public List<EventIdPair> updated = new LinkedList<>();
            /**
             * Local row ids that have no counterpart among the remote pairs.
             */
            public List<Long> deleted = new LinkedList<>();
        }

        /**
         * Container class that identifies the remote and the local event ids associated with an event.
         */
        public final class EventIdPair {
            public long localId;
            public String remoteId;

            public EventIdPair(long localId, String remoteId) {
                this.localId = localId;
                this.remoteId = remoteId;
            }
        }

        /**
         * A simple data structure wrapping helpful data related to each local event.
         */
        public final class LocalEventInfo {
            /**
             * etag holds the stored sync_data6 value, which is compared with the remote etag;
             * dirty marks a local edit not yet pushed.
             */
            public final long localId;
            public final String etag;
            public final boolean dirty;

            public LocalEventInfo(long localId, String etag, boolean dirty) {
                this.localId = localId;
                this.etag = etag;
                this.dirty = dirty;
            }
        }

        /**
         * Tags each request as coming from the sync adapter of the current account; it
         * dereferences mAccount, so it throws NullPointerException before the first onPerformSync
         * has set it.
         */
        public final Uri appendAccountParams(Uri uri) {
            return uri.buildUpon().appendQueryParameter("caller_is_syncadapter", "true")
                    .appendQueryParameter("account_name", mAccount.name)
                    .appendQueryParameter("account_type", mAccount.type).build();
        }

        /**
         * String.split takes a regex and drops trailing empty strings, so "a@x\nb@y\n" gives [a@x,
         * b@y] and an empty string gives a single empty element; the returned list is fixed-size.
         */
        public final List<String> splitLines(String str) {
            return Arrays.asList(str.split(LINE_SEPARATOR));
        }

        /**
         * Queues reminder operations for one event. For a stored event (nonzero id), all of its
         * reminders are deleted first and each alarm is inserted again with the literal id. For a
         * new event, each alarm row takes event_id from the result of the operation at index,
         * which must be that event's insert in the same batch.
         */
        public final void addAlarmOps(CalDavEventBase event, int index, List<ContentProviderOperation> operations) {
            final Uri alarmUri = appendAccountParams(CalendarUris.getRemindersUri(mEmailAccount));
            if(event.getEventId() != 0){
                ContentProviderOperation.Builder builder = ContentProviderOperation.newDelete(alarmUri);
                builder.withSelection("event_id=?",
                        new String[] {String.valueOf(event.getEventId())});
                operations.add(builder.build());
            }

            for (EventAlarm alarm : event.getAlarms()) {
                final ContentProviderOperation.Builder builder = ContentProviderOperation.newInsert(alarmUri);
                final ContentValues values = alarm.toContentValues();

                if(event.getEventId() != 0) {
                    values.put("event_id", event.getEventId());
                } else {
                    // The back-reference resolves to the id produced by operation index when
                    // applyBatch runs, so it is valid only while that insert is still in the
                    // current batch; applyBatchIfFull ensures this by flushing only between whole
                    // event groups.
                    builder.withValueBackReference("event_id", index);
                }

                operations.add(builder.withValues(values).build());
            }
        }

        /**
         * Uses the same delete-then-reinsert or back-reference scheme as addAlarmOps, applied to
         * attendee rows.
         */
        public final void addAttendeeOps(CalDavEventBase event, int index, List<ContentProviderOperation> operations) {
            final Uri attendeeUri = appendAccountParams(CalendarUris.getAttendeesUri(mEmailAccount));
            if(event.getEventId() != 0) {
                ContentProviderOperation.Builder builder = ContentProviderOperation.newDelete(attendeeUri);
                builder.withSelection("event_id=?",
                        new String[] {String.valueOf(event.getEventId())});
                operations.add(builder.build());
            }

            for (EventAttendee attendee : event.getAttendees()) {
                final ContentProviderOperation.Builder builder = ContentProviderOperation.newInsert(attendeeUri);
                final ContentValues values = attendee.toContentValues();

                if(event.getEventId() != 0) {
                    values.put("event_id", event.getEventId());
                } else {
                    builder.withValueBackReference("event_id", index);
                }

                operations.add(builder.withValues(values).build());
            }
        }

        /**
         * Writes the calendar's sync values onto its local row, using the local id set by
         * reconcileCalendars or insertCalendar.
         */
        public final void updateCalendar(CalDavCalendar calendar) throws RemoteException {
            final Uri uri = ContentUris.withAppendedId(CalendarUris.getCalendarsUri(mEmailAccount), calendar.getId());
            mProvider.update(appendAccountParams(uri), calendar.getSyncContentValues(), null, null);
        }

        /**
         * Synchronizes the local list of calendars with the given remote collection, and returns a list of
         * collections that need to be synchronized with the device.
         * @param local List of local collections
         * @param remote Collection of remote collections
         * @return List of collections that need synchronization.
         * @throws RemoteException
         */
        public final List<CalDavCalendar> reconcileCalendars(Map<String, CalDavCalendar> local,
                Collection<CalDavCalendar> remote) throws RemoteException {
            // needsSync collects new and changed calendars; remoteIds collects, as strings for the
            // delete arguments, the local _id of every calendar still present on the server.
            final List<CalDavCalendar> needsSync = new ArrayList<>();
            final List<String> remoteIds = new ArrayList<>();

            for (CalDavCalendar remoteCalendar : remote) {
                final CalDavCalendar localCalendar = local.get(remoteCalendar.getHref());

                // A calendar new to the device gets a local row and is always synced;
                // insertCalendar sets its id only when the insert returns a URI.
                if (localCalendar == null) {
                    insertCalendar(remoteCalendar);
                    needsSync.add(remoteCalendar);
                } else {
                    // Copying the local id makes later updates and the keep-list refer to the
                    // existing row.
                    remoteCalendar.setId(localCalendar.getId());

                    if (compareCalendars(localCalendar, remoteCalendar) == SyncDecision.NEEDS_SYNC) {
                        needsSync.add(remoteCalendar);
                    }
                }

                remoteIds.add(String.valueOf(remoteCalendar.getId()));
            }

            // An empty remote collection removes every calendar of the account.
            if (remoteIds.size() == 0) {
                final Uri uri = appendAccountParams(CalendarUris.getCalendarsUri(mEmailAccount));
                mProvider.delete(uri, "account_name=? AND account_type=?",
                        new String[] {mAccount.name, mAccount.type});
            } else {
                // The placeholders are built before the account values are prepended, so they
                // cover only the ids. Adding the type and then the name at index 0 puts the name
                // first, which matches the selection order. For ids 4 and 7 the arguments become
                // [name, type, "4", "7"].
                final String where = ProviderQueries.makePlaceholders(remoteIds);
                remoteIds.add(0, mAccount.type);
                remoteIds.add(0, mAccount.name);

                final Uri uri = appendAccountParams(CalendarUris.getCalendarsUri(mEmailAccount));
                mProvider.delete(uri, "account_name=? AND account_type=? AND _id NOT IN (" + where + ")",
                        remoteIds.toArray(new String[remoteIds.size()]));
            }

            return needsSync;
        }

        /**
         * Applies the remote changes to the local calendar provider.
         * @param calendarId Identifier of the calendar that changed
         * @param differences Added, updated and deleted events
         * @param events Remote events matching the added and updated events
         * @throws RemoteException If sync provider becomes unavailable
         * @throws OperationApplicationException If there's a malformed operation
         */
        public final void applyEventDifferences(long calendarId, EventDifferences differences,
                Collection<CalDavEvent> events) throws RemoteException, OperationApplicationException {
            // count allows one operation per difference, and child rows grow the list beyond that;
            // the map capacity equals added plus updated, the only events looked up here.
            final int count = differences.added.size() + differences.updated.size() +
                    differences.deleted.size();
            final ArrayList<ContentProviderOperation> operations = new ArrayList<>(count);
            final Map<String, CalDavEvent> eventsById = new HashMap<>(count - differences.deleted.size());

            // Keyed by href, so the ids in differences must equal the hrefs of the fetched events;
            // the cast always succeeds because the parameter holds CalDavEvent elements.
            for (CalDavEventBase event : events) {
                eventsById.put(event.getHref(), (CalDavEvent)event);
            }

            final Uri eventsUri = appendAccountParams(CalendarUris.getEventsUri(mEmailAccount));

            // An event the server did not return, or one that fails to convert, is logged and
            // skipped. It gets no local row, so the next computeDifferences lists it as added
            // again while it stays on the server.
            for (String remoteId : differences.added) {
                final CalDavEvent event = eventsById.get(remoteId);

                if (event== null) {
                    Logger.error(getLogTag(), "Missing remote event when syncing CalDAV events: %s", remoteId);
                    continue;
                }

                final ContentProviderOperation.Builder builder = ContentProviderOperation.newInsert(eventsUri);
                ContentValues values;

                try {
                    values = event.toContentValues();
                } catch (IllegalStateException e) {
                    Logger.errorWithThrowable(getLogTag(), e, "Invalid event when syncing CalDAV events: %s", remoteId);
                    continue;
                }

                values.put("calendar_id", calendarId);

                // index is the position of this insert in the current batch, and the child
                // operations back-reference it. For example, with 5 operations already queued, the
                // event insert gets index 5 and its attendee rows read event_id from result 5.
                final int index = operations.size();
                operations.add(builder.withValues(values).build());
                addAttendeeOps(event, index, operations);
                addAlarmOps(event, index, operations);
                addExceptionOps(event, index, calendarId, operations);
                addExtendedPropertyOps(event, index, operations);
                // The check runs only after the whole group, so a batch can exceed BATCH_SIZE. A
                // new event with three attendees and two alarms adds 1 + 3 + 2 + 2 property rows =
                // 8 operations, plus any exception operations, before the check.
                applyBatchIfFull(operations);
            }

            for (EventIdPair pair : differences.updated) {
                final CalDavEvent event = eventsById.get(pair.remoteId);

                if (event == null) {
                    Logger.error(getLogTag(), "Missing remote event when syncing CalDAV events: %s", pair.remoteId);
                    continue;
                }

                // Setting the local id before the child operations are built makes the helpers
                // delete and reinsert with the literal id instead of using back-references.
                event.setEventId(pair.localId);
                // Unlike the insert path, this update does not set calendar_id, so the stored
                // value is kept.
                final ContentProviderOperation.Builder builder = ContentProviderOperation.newUpdate(
                        ContentUris.withAppendedId(eventsUri, pair.localId));
                ContentValues values;

                try {
                    values = event.toContentValues();
                } catch (IllegalStateException e) {
                    Logger.errorWithThrowable(getLogTag(), e, "Invalid event when syncing CalDAV events: %s", pair.remoteId);
                    continue;
                }

                final int index = operations.size();
                operations.add(builder.withValues(values).build());
                addAttendeeOps(event, index, operations);
                addAlarmOps(event, index, operations);
                addExceptionOps(event, index, calendarId, operations);
                addExtendedPropertyOps(event, index, operations);
                applyBatchIfFull(operations);
            }

            // A deletion needs no child operations; each one is a single delete by local id.
            for (Long eventId : differences.deleted) {
                operations.add(ContentProviderOperation.newDelete(
                        ContentUris.withAppendedId(eventsUri, eventId)).build());
                applyBatchIfFull(operations);
            }

            // Sends the operations left below the threshold.
            if (operations.size() > 0) {
                mProvider.applyBatch(operations);
            }
        }

        /**
         * Queues an event's recurrence exceptions as separate event rows linked through
         * original_id. For a stored parent, all existing exception rows are deleted and each
         * exception is inserted again, so exception rows get new ids on every update. For a new
         * parent, original_id back-references the parent insert at index.
         */
        public final void addExceptionOps(CalDavEvent event, int index, long calendarId,
                List<ContentProviderOperation> operations) {
            Uri eventsUri = appendAccountParams(CalendarUris.getEventsUri(mEmailAccount));

            if (event.getEventId() != 0) {
                // Exceptions are deleted and reinserted rather than updated.
                final ContentProviderOperation.Builder builder = ContentProviderOperation.newDelete(eventsUri);
                builder.withSelection("original_id=?",
                        new String[] {String.valueOf(event.getEventId())});
                operations.add(builder.build());
            }

            for (CalDavEventException exception : event.getExceptions()) {
                final ContentProviderOperation.Builder builder = ContentProviderOperation.newInsert(eventsUri);
                final ContentValues values = exception.toContentValues();
                values.put("calendar_id", calendarId);

                if (event.getEventId() != 0) {
                    values.put("original_id", event.getEventId());
                } else {
                    builder.withValueBackReference("original_id", index);
                }

                // Each exception's own attendees, alarms and properties back-reference the
                // exception insert at exceptionIndex when the exception's id is zero, and use that
                // id otherwise.
                final int exceptionIndex = operations.size();
                operations.add(builder.withValues(values).build());
                addAttendeeOps(exception, exceptionIndex, operations);
                addAlarmOps(exception, exceptionIndex, operations);
                addExtendedPropertyOps(exception, exceptionIndex, operations);
            }
        }

        /**
         * Every address is followed by the separator, so two attendees give "a@x\nb@y\n" and an
         * event with no attendees gives an empty string.
         */
        public final String buildAttendeeString(CalDavEventBase event) {
            final StringBuilder sb = new StringBuilder();

            for (EventAttendee attendee : event.getAttendees()) {
                sb.append(attendee.getEmail());
                sb.append(LINE_SEPARATOR);
            }

            return sb.toString();
        }

        /**
         * Queues the event hash and then one more row: the attendee list when the event has no
         * organizer or the account name equals the organizer ignoring case, and the user's own
         * attendee status otherwise. A stored event first deletes its old rows and uses its
         * literal id, which makes 3 operations; a new event back-references index, which makes 2.
         */
        public final void addExtendedPropertyOps(CalDavEventBase event, int index,
                List<ContentProviderOperation> operations) {
            final Uri extendedPropertiesUri = appendAccountParams(CalendarUris.getExtendedPropertiesUri(mEmailAccount));

            if (event.getEventId() != 0) {
                // Delete old extended properties for this event and add the necessary properties.
                operations.add(ContentProviderOperation.newDelete(extendedPropertiesUri).withSelection(
                        "event_id=?",
                        new String[] {String.valueOf(event.getEventId())}).build());

                operations.add(ContentProviderOperation.newInsert(extendedPropertiesUri)
                        .withValue("event_id", event.getEventId())
                        .withValue("name", PROPERTY_EVENT_HASH)
                        .withValue("value", event.computeHash()).build());

                if (event.getOrganizer() == null || mAccount.name.equalsIgnoreCase(event.getOrganizer())) {
                    operations.add(ContentProviderOperation.newInsert(extendedPropertiesUri)
                            .withValue("event_id", event.getEventId())
                            .withValue("name", PROPERTY_ATTENDEES)
                            .withValue("value", buildAttendeeString(event)).build());
                } else {
                    operations.add(ContentProviderOperation.newInsert(extendedPropertiesUri)
                            .withValue("event_id", event.getEventId())
                            .withValue("name", PROPERTY_USER_ATTENDEE_STATUS)
                            .withValue("value", event.getSelfStatus()).build());
                }
            } else {
                operations.add(ContentProviderOperation.newInsert(extendedPropertiesUri)
                        .withValueBackReference("event_id", index)
                        .withValue("name", PROPERTY_EVENT_HASH)
                        .withValue("value", event.computeHash()).build());

                if (event.getOrganizer() == null || mAccount.name.equalsIgnoreCase(event.getOrganizer())) {
                    operations.add(ContentProviderOperation.newInsert(extendedPropertiesUri)
                            .withValueBackReference("event_id", index)
                            .withValue("name", PROPERTY_ATTENDEES)
                            .withValue("value", buildAttendeeString(event)).build());
                } else {
                    operations.add(ContentProviderOperation.newInsert(extendedPropertiesUri)
                            .withValueBackReference("event_id", index)
                            .withValue("name", PROPERTY_USER_ATTENDEE_STATUS)
                            .withValue("value", event.getSelfStatus()).build());
                }
            }
        }

        /**
         * Fetches events corresponding to the modified and new local datastore events.
         * @param differences List of added and modified local events.
         * @return A collection of remote events matching the local events.
         */
        public final Collection<CalDavEvent> fetchRemoteEvents(CalDavCalendar calendar,
                EventDifferences differences, Store store) throws MessagingException {
            // The ids are the added ones followed by the updated ones, fetched in a single store
            // call; a null result is treated by onPerformSync as nothing to apply.
            final List<String> ids = new ArrayList<>(differences.added.size() + differences.updated.size());
            ids.addAll(differences.added);

            for (EventIdPair pair : differences.updated) {
                ids.add(pair.remoteId);
            }

            return store.fetchEvents(calendar, ids);
        }

        /**
         * Compare the local datastore and the remote server in order to determine what items need synchronization.
         */
        public final EventDifferences computeDifferences(long calendarId, Date maxPastDate,
                Collection<TextPair> remotePairs) throws RemoteException {
            // Local events keyed by remote sync id. Only top-level rows inside the EVENT_SELECTION
            // window are loaded, so older events are neither compared nor deleted.
            final Map<String, LocalEventInfo> localPairs = new HashMap<>();

            Cursor cursor = mProvider.query(appendAccountParams(CalendarUris.getEventsUri(mEmailAccount)),
                    CalDavSyncAdapterService.getEventProjection(),
                    CalDavSyncAdapterService.EVENT_SELECTION,
                    new String[] {
                            String.valueOf(calendarId),
                            String.valueOf(maxPastDate.getTime())}, null);

            if (cursor != null) {
                try {
                    while (cursor.moveToNext()) {
                        // Only a dirty value of exactly 1 counts as dirty.
                        LocalEventInfo info = new LocalEventInfo(cursor.getLong(0),
                                cursor.getString(EVENT_COLUMN_REMOTE_ETAG),
                                cursor.getInt(EVENT_COLUMN_DIRTY) == 1);
                        // A repeated sync id overwrites the earlier entry, so only the last such
                        // row is tracked.
                        localPairs.put(cursor.getString(EVENT_COLUMN_REMOTE_ID), info);
                    }
                } finally {
                    cursor.close();
                }
            }

            final EventDifferences differences = new EventDifferences();

            // A changed etag on a dirty row is ignored, so the local edit is not overwritten
            // before it is pushed. Each matched entry is removed, so what remains has no remote
            // copy. Example: local A(e1), B(e2, clean) and D, against remote (A,e1), (B,e3) and
            // (C,e4), gives C added, B updated, D deleted and A unchanged.
            for (TextPair pair : remotePairs) {
                LocalEventInfo info = localPairs.get(pair.first);

                if (info == null) {
                    differences.added.add(pair.first);
                } else if (!TextUtils.equals(info.etag, pair.second) && !info.dirty) {
                    differences.updated.add(new EventIdPair(info.localId, pair.first));
                }

                localPairs.remove(pair.first);
            }

            // Items that remain only in the local set are deleted from the provider
            for (Map.Entry<String, LocalEventInfo> entry : localPairs.entrySet()) {
                differences.deleted.add(entry.getValue().localId);
            }

            return differences;
        }

        /**
         * Records a Store failure for the given event in the sync stats or in the provider.
         * @param result Error identifier for the store request
         * @param event CalDAV event whose information should be updated in the provider.
         * @param syncResult Required to update stats related to I/O and authentication errors.
         * @throws RemoteException
         */
        public final void handleStoreError(Store.Result result, CalDavEvent event, SyncResult syncResult)
                throws RemoteException {
            // IO and auth failures only add to the sync stats, and the event row stays dirty for
            // the next sync.
            if (result == Store.Result.IO_ERROR) {
                syncResult.stats.numIoExceptions++;
            } else if (result == Store.Result.AUTH_ERROR) {
                syncResult.stats.numAuthExceptions++;
            } else if (result == Store.Result.OTHER_ERROR) {
                // Other failures count retries in sync_data5. If the count reaches MAX_RETRY_COUNT
                // after incrementing (for example 2 becomes 3), dirty is cleared and the counter
                // reset to 0, which stops further pushes of this edit; at 1 becoming 2, only the
                // new count is stored.
                event.incrementUpdateCount();

                if (event.getUpdateCount() >= CalDavSyncAdapterService.MAX_RETRY_COUNT) {
                    ContentValues values = new ContentValues(2);
                    values.put("dirty", 0);
                    values.put("sync_data5", 0);

                    Uri uri = ContentUris.withAppendedId(
                            appendAccountParams(CalendarUris.getEventsUri(mEmailAccount)), event.getEventId());

                    mProvider.update(uri, values, null, null);
                } else {
                    ContentValues values = new ContentValues(1);
                    values.put("sync_data5", event.getUpdateCount());

                    Uri uri = ContentUris.withAppendedId(
                            appendAccountParams(CalendarUris.getEventsUri(mEmailAccount)), event.getEventId());

                    mProvider.update(uri, values, null, null);
                }
            } else {
                // Any other value reaches this throw, for example null when the result map has no
                // entry for the event; onPerformSync's outer catch logs it, and the rest of that
                // sync stops.
                throw new IllegalArgumentException("Invalid result specified: " + result);
            }
        }

        /**
         * Installs a new calendar into the calendar provider that matches what is currently on the server.
         * @throws RemoteException
         */
        public final void insertCalendar(CalDavCalendar calendar) throws RemoteException {
            // Adds the provider columns that the server values lack, ties the row to the sync
            // account as owner, and marks the calendar as synced and visible.
            final ContentValues values = calendar.toContentValues();
            values.put("account_name", mAccount.name);
            values.put("account_type", mAccount.type);
            values.put("sync_events", 1);
            values.put("visible", 1);
            values.put("canOrganizerRespond", 0);
            values.put("canModifyTimeZone", 0);
            values.put("allowedReminders", "0,1,2");
            values.put("allowedAttendeeTypes", "0,1,2");
            values.put("allowedAvailability", "0,1");
            values.put("ownerAccount", mAccount.name);

            final Uri uri = mProvider.insert(appendAccountParams(CalendarUris.getCalendarsUri(mEmailAccount)), values);

            // When the insert returns null, the calendar keeps its previous id.
            if (uri != null) {
                calendar.setId(ContentUris.parseId(uri));
            }
        }

        /**
         * Performs batch submission to the ContentProvider if the given list is full.
         * @param batch Container for a group of provider operations.
         * @throws RemoteException
         * @throws OperationApplicationException
         */
        public final void applyBatchIfFull(ArrayList<ContentProviderOperation> batch) throws RemoteException,
                OperationApplicationException {
            // The test is >= rather than == because callers add several operations before
            // checking.
            if (batch.size() >= CalDavSyncAdapterService.BATCH_SIZE) {
                mProvider.applyBatch(batch);
                batch.clear();
            }
        }

        @Override
        public void onPerformSync(Account account, Bundle extras, String authority,
                ContentProviderClient provider, SyncResult syncResult) {

            // Returns before any state or syncResult is touched.
            if (AppComponent.getInstance().getSyncRestrictions().isSyncBlocked()) {
                return;
            }

            // These values are shared with the helpers for the length of this sync.
            mAccount = account;
            mProvider = provider;

            try {

                // Accounts are looked up by email address
                mEmailAccount = com.jalvidor.emailcommon.provider.Account.findByEmailAddress(mService, account.name);
                // A missing email account or store is counted as an auth error, which marks the
                // sync as failed.
                if (mEmailAccount == null) {
                    syncResult.stats.numAuthExceptions++;
                    Logger.wtf(getLogTag(), "Unknown account specified in onPerformSync");
                    return;
                }

                final Store store = Store.forAccount(mEmailAccount, mContext);
                if (store == null) {
                    syncResult.stats.numAuthExceptions++;
                    Logger.wtf(getLogTag(), "Account does not support calendar in onPerformSync");
                    return;
                }

                try {
                    // Local changes are pushed before anything is pulled, so events edited on the
                    // device are sent and their dirty flags cleared before remote etags are
                    // compared.
                    Map<String, CalDavCalendar> localCalendars = loadLocalCalendars();
                    syncEvents(store, localCalendars.values(), syncResult);

                    // An upload-only request stops after the push.
                    if (!extras.getBoolean(ContentResolver.SYNC_EXTRAS_UPLOAD)) {
                        List<CalDavCalendar> syncCalendars;
                        Collection<CalDavCalendar> remoteCalendars = store.listCalendars(
                                mEmailAccount.getCalendarAuth(mContext).login);

                        // A null calendar list skips reconciliation, so no local calendar is
                        // deleted.
                        if(remoteCalendars != null) {
                            syncCalendars = reconcileCalendars(localCalendars, remoteCalendars);
                        } else {
                            syncCalendars = new ArrayList<>(0);
                        }

                        // Don't consider events from more than two weeks in the past
                        final Date maxAge = new Date(new Date().getTime() - 1209600000L);

                        // A calendar's sync values are written only after its events have been
                        // applied; a null pairs or events result leaves the calendar row as it
                        // was.
                        for (CalDavCalendar calendar : syncCalendars) {
                            Collection<TextPair> pairs = store.fetchSyncInfo(calendar, maxAge);

                            if (pairs != null) {
                                EventDifferences changes = computeDifferences(
                                        calendar.getId(), maxAge, pairs);
                                Collection<CalDavEvent> events = fetchRemoteEvents(calendar, changes, store);

                                if (events != null) {
                                    applyEventDifferences(calendar.getId(), changes, events);
                                    updateCalendar(calendar);
                                }
                            }
                        }
                    }
                } catch (MessagingException e) {
                    // Store errors are split into auth and IO counts by the exception type.
                    if (e.getExceptionType() == 5) {
                        syncResult.stats.numAuthExceptions++;
                    } else {
                        syncResult.stats.numIoExceptions++;
                    }

                    Logger.errorWithThrowable(getLogTag(), e, "Exception while syncing CalDAV data");
                } catch (RemoteException | OperationApplicationException e) {
                    // A provider failure is flagged as a database error on the result.
                    syncResult.databaseError = true;
                    Logger.errorWithThrowable(getLogTag(), e, "Exception while persisting CalDAV data");
                }
            } catch (Exception e) {
                // Any other exception, such as the IllegalArgumentException from handleStoreError,
                // is only logged.
                Logger.errorWithThrowable(getLogTag(), e, "An exception occurred in onPerformSync");
            }
        }

        /**
         * Prepares an event for upload. It stamps the event and its exceptions with one shared
         * time, bumps the event sequence and assigns a uid and href when they are missing.
         * Exceptions get a higher sequence only when their ids are in changedExceptions.
         */
        public final void updateEventMetadata(CalDavEvent event, CalDavCalendar calendar,
                Set<Long> changedExceptions) {
            Date now = new Date();
            event.setStamp(now);
            event.setSequence(event.getSequence() + 1);

            if (event.getUid() == null) {
                event.setUid(CalendarTypeMapper.generateUid(mAccount.name));
            }

            // This runs after the uid step because the file name is derived from the uid.
            if (event.getHref() == null) {
                event.setHref(CalendarTypeMapper.icalFileName(calendar, event.getUid()));
            }

            for (CalDavEventException exception : event.getExceptions()) {
                exception.setStamp(now);

                if (changedExceptions.contains(exception.getEventId())) {
                    exception.setSequence(exception.getSequence() + 1);
                }

                // Exceptions share the uid of their parent event
                exception.setUid(event.getUid());
            }
        }

        /**
         * Retrieves the local list of calendars for the account. Note that this matches the local data surrounding
         * items, not the items themselves.
         * @return Key value pairs where the key is the remote identifier of the calendar
         * @throws RemoteException
         */
        public final Map<String, CalDavCalendar> loadLocalCalendars() throws RemoteException {
            // Keyed by href so that reconcileCalendars can match server calendars; a repeated href
            // keeps only the last row read.
            final Map<String, CalDavCalendar> calendars = new HashMap<>();

            Cursor cursor = mProvider.query(appendAccountParams(CalendarUris.getCalendarsUri(mEmailAccount)),
                    CalDavCalendar.PROJECTION,
                    null, null, null);

            if (cursor != null) {
                try {
                    while (cursor.moveToNext()) {
                        CalDavCalendar calendar = new CalDavCalendar(cursor);
                        calendars.put(calendar.getHref(), calendar);
                    }
                } finally {
                    cursor.close();
                }
            }

            return calendars;
        }

        /**
         * Stores metadata for imported events in an extended properties table.
         * @param events A list of remote events record information about.
         * @throws RemoteException
         * @throws OperationApplicationException
         */
        public final void applyEventProperties(List<CalDavEvent> events) throws RemoteException,
                OperationApplicationException {
            // For each pushed event, reads the stored extended properties and decides whether to
            // build a meeting response. It then rewrites the properties and only afterwards queues
            // the response.
            for (CalDavEvent event : events) {
                // existingStatus stays 0 when no status row exists, and hasProperties is set by
                // any row whatever its name.
                int existingStatus = 0;
                boolean hasProperties = false;
                EmailContent.Message self = null;
                
                final Uri uri = appendAccountParams(CalendarUris.getExtendedPropertiesUri(mEmailAccount));
                Cursor cursor = mProvider.query(uri,
                        new String[] { "name", "value" },
                        "event_id=?",
                        new String[] { String.valueOf(event.getEventId()) }, null);

                if (cursor != null) {
                    try {
                        while (cursor.moveToNext()) {
                            switch (cursor.getString(0)) {
                                case PROPERTY_EVENT_HASH:
                                    cursor.getInt(1);
                                    break;
                                case PROPERTY_USER_ATTENDEE_STATUS:
                                    existingStatus = cursor.getInt(1);
                                    break;
                                case PROPERTY_ATTENDEES:
                                    splitLines(cursor.getString(1));
                                    break;
                                default:
                                    Logger.wtf(getLogTag(), "Invalid extended property: " + cursor.getString(0));
                                    break;
                            }
                            hasProperties = true;
                        }
                    } finally {
                        cursor.close();
                    }
                }

                if (!mEmailAccount.isSecurityEnabled()) {
                    // Don't send messages for any additional properties on secured accounts.
                    if (hasProperties) {
                        // The organizer sends no response. An attendee whose current status
                        // differs from the stored one gets a response built for the new status.
                        if (event.isOrganizer(mAccount.name)) {
                            event.computeHash();
                        } else if (existingStatus != event.getSelfStatus()) {
                            // messageFlags stays 0 for any status other than the three listed.
                            int messageFlags = 0;

                            // Attendee status accepted (1), declined (2) or tentative (4)
                            switch (event.getSelfStatus()) {
                                case 1:
                                    messageFlags = 64;
                                    break;
                                case 2:
                                    messageFlags = 128;
                                    break;
                                case 4:
                                    messageFlags = 256;
                                    break;
                            }

                            self = MessageBodyBuilder.buildMeetingResponse(mContext, event.getEventId(), messageFlags,
                                    event.getUid(), mEmailAccount);
                        }
                    } else if (!event.isOrganizer(mAccount.name)) {
                        Logger.wtf(getLogTag(), "New event found with unexpected organizer: " +
                                event.getOrganizer());
                    }
                }

                // The properties are rewritten after the decision, so the stored status now equals
                // the one just compared and a later call answers only a further change.
                ArrayList<ContentProviderOperation> propertiesOps = new ArrayList<>();
                addExtendedPropertyOps(event, 0, propertiesOps);
                mProvider.applyBatch(propertiesOps);

                // Internal state has been updated for the calendar event at this point and a message to notify the
                // organizer can be sent at this point.
                if (self != null) {
                    EmailUtils.sendMessageViaOutbox(mContext, mEmailAccount, self);
                }
            }
        }

        /**
         * Writes the remote values over the local row when the two differ. The decision comes from
         * needsSync on the local object, which the provider update leaves unchanged.
         */
        public final SyncDecision compareCalendars(CalDavCalendar localCalendar, CalDavCalendar remoteCalendar)
                throws RemoteException {
            if (!localCalendar.equals(remoteCalendar)) {
                final Uri uri = ContentUris.withAppendedId(
                        CalendarUris.getCalendarsUri(mEmailAccount), localCalendar.getId());
                mProvider.update(appendAccountParams(uri), remoteCalendar.toContentValues(), null, null);
            }

            return localCalendar.needsSync(remoteCalendar) ?
                    SyncDecision.NEEDS_SYNC : SyncDecision.NO_SYNC;
        }

        /**
         * Pushes local edits. It gathers dirty or deleted events, adds the parents of changed
         * exceptions, and loads the exceptions, attendees and reminders of all of them. It sends
         * each calendar's changes to the store in one call, then clears dirty flags or deletes
         * rows according to each result and refreshes the extended properties.
         */
        public final void syncEvents(Store store, Collection<CalDavCalendar> calendars,
                                SyncResult syncResult) throws RemoteException, OperationApplicationException {

            // Identify what changed locally that needs to be synchronized.
            Map<Long, List<CalDavEventBase>> changesByCalendar = new HashMap<>();
            Map<Long, CalDavEventBase> changesById = new HashMap<>();
            List<String> concatenatedChanges = new LinkedList<>();
            Set<String> changedOccurrences = new HashSet<>();

            Set<Long> deleted = new HashSet<>();
            Set<Long> dirtyExceptions = new HashSet<>();
            Set<Long> deletedExceptions = new HashSet<>();

            // The two extra columns follow CalDavEvent.COLUMNS: deleted at baseIndex and
            // original_id at baseIndex + 1. With 20 base columns, for example, they would be
            // indexes 20 and 21.
            final List<String> columns = Arrays.asList("deleted", "original_id");
            final String[] projection = Arrays.copyOf(
                    CalDavEvent.COLUMNS, CalDavEvent.COLUMNS.length + columns.size());
            final int baseIndex = CalDavEvent.COLUMNS.length;

            for (int i = 0; i < columns.size(); ++i) {
                projection[baseIndex + i] = columns.get(i);
            }

            Cursor cursor = mProvider.query(appendAccountParams(CalendarUris.getEventsUri(mEmailAccount)),
                    projection,
                    "dirty=1 OR deleted=1",
                    null, null);

            if (cursor != null) {
                try {
                    while (cursor.moveToNext()) {
                        // The variable named remoteId holds original_id. Null means a top-level
                        // event; otherwise the row is an exception and the value is its parent's
                        // local id.
                        String remoteId = cursor.getString(baseIndex + 1);

                        if (remoteId == null) {
                            // Column 1 of the event projection is read as the calendar id for
                            // grouping.
                            Long calendarId = cursor.getLong(1);

                            if (changesByCalendar.get(calendarId) == null) {
                                changesByCalendar.put(calendarId, new LinkedList<CalDavEventBase>());
                            }

                            CalDavEventBase event = new CalDavEvent(cursor);
                            changesByCalendar.get(calendarId).add(event);
                            changesById.put(event.getEventId(), event);
                            concatenatedChanges.add(String.valueOf(event.getEventId()));

                            // Deleted top-level events are still collected so that their children
                            // load, but they are sent to the store as deletions.
                            if (cursor.getInt(baseIndex) == 1) {
                                deleted.add(event.getEventId());
                            }
                        } else {
                            // A changed exception marks its parent for upload. Its own id goes
                            // into the deleted or dirty set, which later decides whether the row
                            // is removed or updated after a successful push.
                            changedOccurrences.add(remoteId);

                            if (cursor.getInt(baseIndex) == 1) {
                                deletedExceptions.add(cursor.getLong(0));
                            } else {
                                dirtyExceptions.add(cursor.getLong(0));
                            }
                        }
                    }
                } finally {
                    cursor.close();
                }
            }

            // Also include parents of modified exceptions.
            if (changedOccurrences.size() > 0) {
                cursor = mProvider.query(appendAccountParams(CalendarUris.getEventsUri(mEmailAccount)),
                        projection,
                        "_id IN (" + ProviderQueries.makePlaceholders(changedOccurrences) + ")",
                        changedOccurrences.toArray(new String[changedOccurrences.size()]),
                        null);

                if (cursor != null) {
                    try {
                        while (cursor.moveToNext()) {
                            CalDavEventBase event = new CalDavEvent(cursor);

                            if (!changesById.containsKey(event.getEventId())) {
                                Long calendarId = cursor.getLong(1);

                                if (changesByCalendar.get(calendarId) == null) {
                                    changesByCalendar.put(calendarId, new LinkedList<CalDavEventBase>());
                                }
                                changesByCalendar.get(calendarId).add(event);
                                changesById.put(event.getEventId(), event);
                                concatenatedChanges.add(String.valueOf(event.getEventId()));
                            }
                        }
                    } finally {
                        cursor.close();
                    }
                }
            }

            // Populate event change sets with applicable exceptions, attendees and alarms.
            if (concatenatedChanges.size() > 0) {
                // Uses the same layout as above: the deleted column follows
                // CalDavEventException.COLUMNS.
                final List<String> exceptionColumns = Collections.singletonList("deleted");
                final String []exceptionProjection = Arrays.copyOf(CalDavEventException.COLUMNS,
                        CalDavEventException.COLUMNS.length + exceptionColumns.size());

                final int startIndex = CalDavEventException.COLUMNS.length;

                for (int i = 0; i < exceptionColumns.size(); i++) {
                    exceptionProjection[startIndex + i] = exceptionColumns.get(i);
                }

                // Each exception row is attached to the collected event found by the id in column
                // 23; rows whose lookup finds nothing are skipped.
                cursor = mProvider.query(appendAccountParams(CalendarUris.getEventsUri(mEmailAccount)),
                        exceptionProjection,
                        "original_id IN (" + ProviderQueries.makePlaceholders(concatenatedChanges) + ")",
                        concatenatedChanges.toArray(new String[concatenatedChanges.size()]), null);

                if (cursor != null) {
                    try {
                        while (cursor.moveToNext()) {
                            CalDavEvent event = (CalDavEvent)changesById.get(cursor.getLong(23));

                            if (event != null) {
                                CalDavEventException exception = new CalDavEventException(cursor);
                                // Exceptions are indexed as well, so their attendee and reminder
                                // rows attach to them.
                                event.addException(exception);
                                changesById.put(exception.getEventId(), exception);
                                concatenatedChanges.add(String.valueOf(exception.getEventId()));
                            }
                        }
                    } finally {
                        cursor.close();
                    }
                }

                // Built after the exception loop so that the placeholders and arguments include
                // the exception ids.
                String concatenatedIds = ProviderQueries.makePlaceholders(concatenatedChanges);

                cursor = mProvider.query(appendAccountParams(CalendarUris.getAttendeesUri(mEmailAccount)),
                        EventAttendee.PROJECTION,
                        "event_id IN (" + concatenatedIds + ")",
                        concatenatedChanges.toArray(new String[concatenatedChanges.size()]), null);

                if (cursor != null) {
                    try {
                        while (cursor.moveToNext()) {
                            // Attendee and reminder rows are matched by the value in column 1
                            // against the collected event and exception ids; unmatched rows are
                            // skipped.
                            CalDavEventBase event = changesById.get(cursor.getLong(1));

                            if (event != null) {
                                event.addAttendee(new EventAttendee(cursor));
                            }
                        }
                    } finally {
                        cursor.close();
                    }
                }

                cursor = mProvider.query(appendAccountParams(CalendarUris.getRemindersUri(mEmailAccount)),
                        EventAlarm.PROJECTION,
                        "event_id IN (" + concatenatedIds + ")",
                        concatenatedChanges.toArray(new String[concatenatedChanges.size()]), null);

                if (cursor != null) {
                    try {
                        while (cursor.moveToNext()) {
                            CalDavEventBase event = changesById.get(cursor.getLong(1));

                            if (event != null) {
                                event.addAlarm(new EventAlarm(cursor));
                            }
                        }
                    } finally {
                        cursor.close();
                    }
                }
            }

            for (CalDavCalendar calendar : calendars) {
                // Only the calendars passed in are pushed; changes grouped under any other
                // calendar id stay dirty.
                Collection<CalDavEventBase> changed = changesByCalendar.get(calendar.getId());

                if (changed != null && changed.size() > 0) {
                    List<CalDavEvent> changedEvents = new LinkedList<>();
                    List<CalDavEvent> deletedEvents = new LinkedList<>();

                    // Exceptions are not in these groups and travel inside their parent event;
                    // only events that are not deleted get fresh metadata.
                    for (CalDavEventBase change : changed) {
                        if (deleted.contains(change.getEventId())) {
                            deletedEvents.add((CalDavEvent)change);
                        } else {
                            changedEvents.add((CalDavEvent)change);
                            updateEventMetadata((CalDavEvent)change, calendar, dirtyExceptions);
                        }
                    }

                    // A single store call per calendar returns a result keyed by local event id.
                    Map<Long, Store.Result> results = store.applyChanges(
                            calendar, changedEvents, deletedEvents);

                    final Uri eventsUri = appendAccountParams(CalendarUris.getEventsUri(mEmailAccount));

                    for (CalDavEvent event : changedEvents) {
                        Store.Result result = results.get(event.getEventId());

                        // On success, the event row is rewritten from the uploaded object with
                        // dirty cleared. The same batch updates its dirty exceptions and removes
                        // its deleted ones.
                        if (result == Store.Result.SUCCESS) {
                            ArrayList<ContentProviderOperation> operations = new ArrayList<>();

                            operations.add(ContentProviderOperation.newUpdate(
                                    ContentUris.withAppendedId(eventsUri, event.getEventId()))
                                    .withValues(event.toContentValues())
                                    .withValue("dirty", 0)
                                    .build());

                            for (CalDavEventException exception : event.getExceptions()) {
                                if (dirtyExceptions.contains(exception.getEventId())) {
                                    operations.add(ContentProviderOperation.newUpdate(
                                            ContentUris.withAppendedId(eventsUri, exception.getEventId()))
                                            .withValues(exception.toContentValues())
                                            .withValue("dirty", 0)
                                            .build());
                                } else if (deletedExceptions.contains(exception.getEventId())) {
                                    operations.add(ContentProviderOperation.newDelete(
                                            ContentUris.withAppendedId(eventsUri, exception.getEventId()))
                                            .build());
                                }
                            }

                            mProvider.applyBatch(operations);
                        } else {
                            // On failure the row stays dirty unless handleStoreError reaches the
                            // retry limit.
                            handleStoreError(result, event, syncResult);
                        }
                    }

                    for (CalDavEvent event : deletedEvents) {
                        Store.Result result = results.get(event.getEventId());

                        if (result == Store.Result.SUCCESS) {
                            // The local row is removed only after the server has confirmed the
                            // deletion.
                            mProvider.delete(ContentUris.withAppendedId(eventsUri, event.getEventId()),
                                    null, null);
                        } else {
                            handleStoreError(result, event, syncResult);
                        }
                    }

                    // Runs for both lists once all results are handled, whether each push
                    // succeeded or not.
                    applyEventProperties(changedEvents);
                    applyEventProperties(deletedEvents);
                }
            }
        }
    }

    /**
     * Synchronized on the service so that concurrent binds on it build only one adapter, which the
     * static field then keeps for later binds.
     */
    private synchronized AbstractThreadedSyncAdapter getSyncAdapter() {
        if (sSyncAdapter == null) {
            sSyncAdapter = new CalDavSyncAdapter(this);
        }
        return sSyncAdapter;
    }
}
