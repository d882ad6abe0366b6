/*
 * Turns the calendar part of an Exchange ActiveSync sync response into a batch of
 * calendar-provider operations. parseCommands sends server Add, Change and Delete commands to
 * parsers that append to the shared CalendarOperations batch. parseResponses handles the server's
 * replies to the client's own adds and changes, writing assigned server ids back to local events.
 * parseEventData reserves a placeholder slot for each event, queues the event's reminders,
 * properties, exceptions and attendees after it, then fills the slot or removes everything queued.
 * Attachments of exception events wait in pendingAttachments until the parent is queued.
 * commitSyncKey appends the sync-key write and applies the whole batch through
 * BatchOperations.apply.
 */
package com.jalvidor.exchange.adapter;

import android.accounts.Account;
import android.content.ContentProviderOperation;
import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.SyncStateContract;
import android.text.TextUtils;
import android.util.Pair;

import com.jalvidor.common.logging.LogTag;
import com.jalvidor.emailcommon.provider.Mailbox;
import com.jalvidor.exchange.provider.CalendarOperations;

import annotation2.Keep2;
import annotation2.NonNull2;
import annotation2.Nullable;

import app.archive.ProviderQueries;
import app.calendar.ui.LocationData;
import app.lifecycle.UiUtils;
import app.event.SyncOperation;
import app.lifecycle.AttachmentFlags;
import app.logging11.Logger2;
import app.logging11.Redactor;

import batch.BatchOperations;

import calendar.sync.AttendeeUtils;
import calendar.sync.CalendarSaveUtils;
import calendar.sync.EventHashCalculator;

import exchange.sync.CalendarSync;

import app.calendar.provider.AttachmentAuthority;
import com.jalvidor.common.calendar.contract.CalendarUris;

import exchange.protocol.EasProtocol;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.TimeZone;

import tracking.ChangeTracker;

import android.util.LongSparseArray;

/**
 * Parses the response from the calendar sync command, inserting new, changed, or deleted events.
 */
public class CalendarSyncParser extends DepTypeA {

    /**
     * The name of this parsers.
     */
    public static final String PARSER_NAME = "CalendarSyncParser";
    /**
     * The log tag to use when logging message to the system logs.
     */
    public static final String LOG_TAG = LogTag.getLogTag() + "/ExchangeCalendarSync";
    /**
     * Only the row id is projected, so every reader of these cursors takes column 0 as the event
     * id.
     */
    public static final String[] ID_PROJECTION = new String[] {"_id"};
    /**
     * Matches a series event: one whose _sync_id is the server id and that has no
     * original_sync_id, which parseExceptionEvent sets on every exception. The arguments must be
     * given in the order server id, then calendar id.
     */
    public static final String SERIES_SELECTION =
            "_sync_id=? AND original_sync_id ISNULL AND calendar_id=?";
    /** The selection clause to for querying events by the client id. */
    public static final String SYNC_DATA2_SELECTION = "sync_data2=?";
    /** Backslash character used as a delimiter for categories */
    public static final String BACKSLASH = "\\";
    /** The selection clause for all attendees of an event except its organizer */
    public static final String ATTENDEE_SELECTION = "event_id=? AND attendeeRelationship!=2";
    public static final String USER_ATTENDEE_STATUS = "userAttendeeStatus";
    /**
     * Name of the event property that stores the raw value of tag 280 exactly as the server sent
     * it.
     */
    public static final String MEETING_STATUS = "meeting_status";
    /**
     * Tag 280 is read as a string, so these four values are compared as strings; each one sets
     * eventStatus to 2. parseExceptionEvent checks the same four values as literals.
     */
    public static final String CANCELLED_STATUS_5 = "5";
    public static final String CANCELLED_STATUS_7 = "7";
    public static final String CANCELLED_STATUS_13 = "13";
    public static final String CANCELLED_STATUS_15 = "15";
    /** Attendee is the event organizer */
    public static final int ORGANIZER_RELATIONSHIP = 2;
    /**
     * Used instead of the decoded zone for all-day events when useUtcForAllDay is set.
     */
    public final TimeZone UTC_TIME_ZONE = TimeZone.getTimeZone("UTC");
    /**
     * The device zone, read once when the parser is built; it is the zone an event keeps when no
     * time zone data or start year arrives.
     */
    public final TimeZone DEVICE_TIME_ZONE = TimeZone.getDefault();
    /**
     * A single shared argument array. findEventByClientId and the attendee delete in
     * parseEventData both overwrite slot 0, so each caller must finish with its value before the
     * next one writes it.
     */
    public final String[] SELECTION_ARGS = new String[1];

    // cached size here for the purpose of debugging.
    public int startSize = 0;
    /** Attachments of exception events, keyed by the offset of their event operation. */
    @Keep2
    public Map<Integer, List<ContentValues>> pendingAttachments = new LinkedHashMap<>();
    /**
     * Maps local event row ids to the server ids handed out in add responses. Only
     * parseAddResponse writes to it.
     */
    public final LongSparseArray<String> serverIdCache = new LongSparseArray<>(10);
    /**
     * Receives one recorded change for each parsed event and each server id in a delete command.
     */
    public final ChangeTracker changeTracker = new ChangeTracker();

    /**
     * Owner of the sync-state row that commitSyncKey writes.
     */
    public final Account accountManagerAccount;
    /**
     * Written into every event and every attachment built here. It also limits the series lookups
     * to this calendar.
     */
    public final long calendarId;
    /**
     * Events and attendees URIs carry the sync-adapter parameters, so writes made through them are
     * done as the sync adapter for this account.
     */
    public final Uri eventsUri;
    public final Uri attendeesUri;
    @Keep2
    public final CalendarOperations operations;
    /** Whether all-day events are kept in UTC, depending on the protocol version. */
    public final boolean useUtcForAllDay;

    /**
     * Builds every provider URI once, each with the same sync-adapter parameters (account email
     * and fixed package string), and hands them to the shared operations batch. The lookups in
     * findEventByClientId, queryByServerId and parseAddCommand use plain URIs from CalendarUris
     * instead.
     */
    public CalendarSyncParser(final Context context, final ContentResolver contentResolver,
                        final InputStream inputStream, final Mailbox mailbox,
                        final com.jalvidor.emailcommon.provider.Account account,
                        final Account accountManagerAccount, final long calendarId)
            throws IOException {
        super(context, contentResolver, inputStream, mailbox, account);

        this.accountManagerAccount = accountManagerAccount;
        this.calendarId = calendarId;
        this.eventsUri = CalendarSaveUtils.addSyncAdapterParams(
                CalendarUris.getEventsUri(account), account.emailAddress, "com.jalvidor.exchange");
        this.attendeesUri = CalendarSaveUtils.addSyncAdapterParams(
                CalendarUris.getAttendeesUri(account), account.emailAddress, "com.jalvidor.exchange");
        final Uri attachmentsUri = CalendarSaveUtils.addSyncAdapterParams(
                AttachmentAuthority.CalendarAttachmentUris.getContentUri(), account.emailAddress,
                "com.jalvidor.exchange");

        this.operations = new CalendarOperations(context, account, attendeesUri, eventsUri,
                attachmentsUri,
                CalendarSaveUtils.addSyncAdapterParams(CalendarUris.getRemindersUri(account), account.emailAddress,
                        "com.jalvidor.exchange"),
                CalendarSaveUtils.addSyncAdapterParams(CalendarUris.getExtendedPropertiesUri(account),
                        account.emailAddress, "com.jalvidor.exchange"));
        // True for protocol 16.0 and later. parseEventData then stores all-day events in UTC, and
        // resolveTimeZone skips its offset rule.
        this.useUtcForAllDay = EasProtocol.isAtLeast16_0(account.protocolVersion);
    }

    /**
     * Parses {@code startTimeString} to get the event start year.  If it cannot be parsed,
     * returns the current year for safety.
     *
     * @param startTimeString The start time string to parse that looks like this:
     *      <Calendar>
     *        <UID/><StartTime>20110222T180000Z</StartTime>...
     * @return the event start year or the current year if the string cannot be parsed
     */
    public static int parseYear(@NonNull2 final String startTimeString) {
        try {
            // Reads only the first four characters: "20110222T180000Z" gives 2011.
            return Integer.parseInt(startTimeString.substring(0, 4));
        } catch (final NumberFormatException e) {
            // A non-numeric prefix falls back to the current year in the default zone, so decoding
            // the time zone can still go ahead.
            return new GregorianCalendar().get(Calendar.YEAR);
        }
    }

    /**
     * Handle an Add response, updating the _id and _syncId of the Event, given its clientId
     * @throws IOException
     */
    private void parseAddResponse() throws IOException {
        // Each field stays null, or -1 for status, when its tag is missing from the response. That
        // decides the placeholder server id below.
        String clientId = null;
        String serverId = null;
        String location = null;
        int status = -1;
        final ContentValues values = new ContentValues();
        // Locations associated with the current Event CvList
        ArrayList<Pair<String, ContentValues>> locationValuesList =
                new ArrayList<Pair<String,ContentValues>>();

        // Find clientId, serverId and status
        while (nextTagSkipDelay(7) != 3) {
            switch (tagToken) {
                case 12:
                    clientId = readStringValue();
                    break;
                case 13:
                    serverId = readStringValue();
                    break;
                case 14:
                    status = readIntegerValue();
                    // A status other than 1 is only logged. The client id is still processed, so
                    // the local event gets a placeholder server id.
                    if (status != 1) {
                        logInfo(LOG_TAG, "Attempt to add event failed with status: %s", status);
                    }
                    break;
                // Tag 29 holds nested data. Only the location string (296) and the location list
                // (1102) are taken from it; every other child is skipped.
                case 29:
                    while (nextTagSkipDelay(29) != 3) {
                        switch (tagToken) {
                            case 296:
                                location = readStringValue();
                                break;
                            case 1102:
                                locationValuesList = parseLocationList();
                                break;
                            default:
                                skipTag();
                                break;
                        }
                    }
                    break;
                default:
                    skipTag();
                    break;
            }
        }

        // If we have a client id and a server id, we can update the user's event.
        // In the case of an error, we will still see the client id in the response.
        if (clientId != null) {
            // Use "FAIL:" + status as a placeholder serverId
            if (serverId == null) {
                // For example, status 6 stores "FAIL:6" as the _sync_id. With no status tag at all
                // it stores "FAIL:-1".
                serverId = "FAIL:" + status;
            }
            // Read the event that was being given the add response
            final Cursor cursor = findEventByClientId(clientId);
            try {
                if (cursor.moveToFirst()) {
                    // Write its new serverId
                    values.put("_sync_id", serverId);
                    // A location value from the response takes the place of the client id in
                    // sync_data2. Otherwise the client id stays there.
                    values.put("sync_data2",
                            location == null ? clientId : location);
                    // Column 0 is the _id from ID_PROJECTION. The update is keyed by it on the
                    // sync-adapter events URI.
                    final long eventId = cursor.getLong(0);
                    operations.add(
                            new SyncOperation(
                                    ContentProviderOperation
                                            .newUpdate(
                                                    ContentUris.withAppendedId(eventsUri, eventId))
                                            .withValues(values)));
                    logInfo(LOG_TAG, "New event %s was given serverId: %s", clientId, serverId);
                    // The cache is filled only when the local event was found.
                    serverIdCache.put(eventId, serverId);
                }
            } finally {
                cursor.close();
            }
            // Add any associated locations to their new event
            for (final Pair<String, ContentValues> locationPair : locationValuesList) {
                if (!TextUtils.isEmpty(locationPair.first)) {
                    operations.addAttachmentForClient(context, locationPair.second, locationPair.first);
                }
            }
        }
    }
    /**
     * Handle a Change response, logging a failed change and adding the locations of the Event
     * @throws IOException
     */
    private void parseChangeResponse() throws IOException {
        // Both the server id and the status are kept as strings; the status is only logged.
        String serverId = null;
        String status = null;
        // Locations associated with the current Event CvList
        ArrayList<Pair<String, ContentValues>> locationValuesList =
                new ArrayList<Pair<String,ContentValues>>();
        // Find serverId and status
        while (nextTagSkipDelay(8) != 3) {
            switch (tagToken) {
                case 13:
                    serverId = readStringValue();
                    break;
                case 14:
                    status = readStringValue();
                    break;
                case 29:
                    while (nextTagSkipDelay(29) != 3) {
                        switch (tagToken) {
                            case 1102:
                                locationValuesList = parseLocationList();
                                break;
                            default:
                                skipTag();
                                break;
                        }
                    }
                    break;
                default:
                    skipTag();
                    break;
            }
        }
        // Any status is logged as a failure, including a success value, but only when the server
        // id also arrived.
        if (serverId != null && status != null) {
            logInfo(LOG_TAG, "Changed event %s failed with status: %s", serverId, status);
        }
        // Add any associated locations to their new event
        for (final Pair<String, ContentValues> locationPair : locationValuesList) {
            if (!TextUtils.isEmpty(locationPair.first)) {
                operations.addAttachmentForClient(context, locationPair.second, locationPair.first);
            }
        }
     }

    /**
     * Separates the attendee whose email matches accountEmail, ignoring case, from all the other
     * attendees.
     */
    public static class AttendeeBuffer {
        public final String accountEmail;
        public ArrayList<ContentValues> unmatchedAttendees;
        public ContentValues selfAttendee;

        public AttendeeBuffer(@NonNull2 final String accountEmail) {
            this.accountEmail = accountEmail;
        }

        public void addAttendee(@NonNull2 final ContentValues cv) {
            // The list is created on the first addAttendee call, so getUnmatchedAttendees returns
            // null until then. After that it is non-null, even if every attendee added was the
            // account itself.
            if (unmatchedAttendees == null) {
                unmatchedAttendees = new ArrayList<>();
            }
            // A null attendeeEmail does not match, so that attendee goes to the unmatched list. A
            // second match replaces the first selfAttendee.
            if (accountEmail.equalsIgnoreCase(cv.getAsString("attendeeEmail"))) {
                selfAttendee = cv;
            } else {
                unmatchedAttendees.add(cv);
            }
        }

        @Nullable
        public ArrayList<ContentValues> getUnmatchedAttendees() {
            return unmatchedAttendees;
        }

        @Nullable
        public ContentValues getSelfAttendee() {
            return selfAttendee;
        }

    }

    /**
     * Builds one exception event. It copies the parent's organizer, title, description, location,
     * access level and zone, and lets the exception's own tags override them. Attendees, reminder,
     * busy status, response type and times arrive as the parent's values and can be replaced
     * locally without changing the caller's copies. Returns null and queues nothing when the
     * result is invalid. Otherwise it queues the event and then its attendees, reminder and
     * properties against the event's offset.
     */
    @Keep2
    @Nullable
    public ContentValues parseExceptionEvent(@NonNull2 final CalendarOperations ops,
                                              @NonNull2 final ContentValues parentCv,
                                              @Nullable ArrayList<ContentValues> attendees,
                                              int reminderMins, int busyFree,
                                              int responseType, long startTime,
                                              long endTime,
                                              @NonNull2 final TimeZone timeZone,
                                              final boolean isUpdate) throws IOException {
        ContentValues eventCv = new ContentValues();
        eventCv.put("calendar_id", calendarId);
        eventCv.put("organizer",
                parentCv.getAsString("organizer"));
        eventCv.put("title",
                parentCv.getAsString("title"));
        eventCv.put("description",
                parentCv.getAsString("description"));
        // The parent's allDay value becomes originalAllDay, while the exception's own allDay comes
        // from tag 262.
        eventCv.put("originalAllDay",
                parentCv.getAsInteger("allDay"));
        eventCv.put("eventLocation",
                parentCv.getAsString("eventLocation"));
        eventCv.put("accessLevel",
                parentCv.getAsString("accessLevel"));
        eventCv.put("eventTimezone",
                parentCv.getAsString("eventTimezone"));
        // Starts at 0 and becomes 1 below only when the attendee list is non-empty.
        eventCv.put("hasAttendeeData", 0);

        // Links the exception to its series. This is also why SERIES_SELECTION, which requires
        // original_sync_id to be null, never matches an exception.
        eventCv.put("original_sync_id",
                parentCv.getAsString("_sync_id"));
        List<ContentValues> cvList = new ArrayList<>();
        int allDayEvent = 0;
        // Stays "_noStartTime" when neither tag 278 nor tag 1133 arrives, and that text then goes
        // into the instance sync id.
        String xDate = "_noStartTime";
        String appointmentReplyTime = null;
        // Reads the children of the exception element until nextTagSkipDelay(29) returns 3.
        while (nextTagSkipDelay(29) != 3) {
            switch (tagToken) {
                case 294:
                    eventCv.put("title", readStringValue());
                    break;
                case 262:
                    allDayEvent = readIntegerValue();
                    eventCv.put("allDay", allDayEvent);
                    break;
                case 279:
                    eventCv.put("eventLocation",
                            readStringValue());
                    break;
                case 267:
                    eventCv.put("description", readStringValue());
                    break;
                case 1098:
                    parseBody(eventCv);
                    break;
                case 295:
                    startTime = ProviderQueries.parseDateTime(readStringValue());
                    break;
                case 274:
                    endTime = ProviderQueries.parseDateTime(readStringValue());
                    break;
                case 277:
                    // A value of 1 marks this instance as removed: eventStatus 2 and deleted 1.
                    if (readIntegerValue() == 1) {
                        eventCv.put("eventStatus", 2);
                        eventCv.put("deleted", 1);
                    }
                    break;
                case 309:
                    appointmentReplyTime = readStringValue();
                    break;
                case 269:
                    busyFree = readIntegerValue();
                    break;
                case 263:
                    // An exception's own attendee list replaces the parent's list completely.
                    // Without one, the parent's list is used, which parseEventData has already
                    // extended with the organizer.
                    attendees = parseAttendees();
                    break;
                case 1102:
                    cvList = parseAttachments();
                    break;
                case 1120:
                    parseMeetingInfo(eventCv);
                    break;
                case 280:
                    // The same four values as the CANCELLED_STATUS constants set eventStatus 2.
                    // Any other value leaves the status copied from the parent.
                    switch (readStringValue()) {
                        case "5":
                        case "7":
                        case "13":
                        case "15":
                            eventCv.put("eventStatus", 2);
                            break;
                        default:
                            break;
                    }
                    break;
                case 293:
                    // For example, a value of 2 stores accessLevel 2; see mapSensitivity.
                    eventCv.put("accessLevel",
                            mapSensitivity(readIntegerValue()));
                    break;
                case 310:
                    responseType = readIntegerValue();
                    break;
                case 300:
                    skipElements();
                    break;
                case 283: {
                    String rrule = parseRecurrenceRule();
                    if (rrule != null) {
                        eventCv.put("rrule", rrule);
                    }
                    break;
                }
                // Both tags set the instance date. If both arrive, the later one decides the sync
                // id and the originalInstanceTime.
                case 278:
                case 1133:
                    xDate = readStringValue();
                    long originalInstanceTime =
                            ProviderQueries.parseDateTime(xDate);
                    eventCv.put("originalInstanceTime", originalInstanceTime);
                    break;
                default:
                    skipTag();
            }
        }

        if (!attendees.isEmpty()) {
            eventCv.put("hasAttendeeData", 1);
        }

        // Get the server id modified with the exception time stamp.
        String eventSyncId = CalendarSaveUtils.buildInstanceSyncId(
                parentCv.getAsString("_sync_id"), xDate);
        eventCv.put("_sync_id", eventSyncId);
        // Start, end and zone fields are filled before validation, because isValidEvent checks the
        // finished values.
        CalendarSaveUtils.setTimeFields(eventCv, startTime, endTime, timeZone, allDayEvent);

        // Returning before anything is queued leaves the batch unchanged for an invalid exception.
        // parseExceptions still counts it.
        if (!isValidEvent(eventCv)) {
            return null;
        }

        // Offset of the operation of this exception event.
        final int eventOffset = ops.operationCount;
        ops.addSyncEvent(eventCv);
        // Keep the list of attachments until this event is stored in the DB.
        if (!cvList.isEmpty()) {
            // Keyed by the event's offset and written out by addPendingAttachments once the parent
            // event has been queued.
            pendingAttachments.put(eventOffset, cvList);
        }
        // Add the event source
        final String sourceValue =
                cvList.isEmpty() ? String.valueOf(0)
                        : String.valueOf(1);
        ops.addExtendedProperty(
                "calendarAttachmentSource", sourceValue, eventOffset);

        boolean selfInAttendees = false;
        // Add back the original attendees
        for (final ContentValues attendeeCv : attendees) {
            // A copy, so the status change below does not alter the parent's attendee values that
            // later exceptions and the series reuse.
            final ContentValues cv = new ContentValues(attendeeCv);
            final String attendeeEmail = cv.getAsString("attendeeEmail");
            // The account's own attendee, matched by email ignoring case, gets the status computed
            // from this exception's busy status, response type and reply time.
            if (this.account.emailAddress.equalsIgnoreCase(attendeeEmail)) {
                final int attendeeStatus =
                        computeAttendeeStatus(busyFree, responseType, appointmentReplyTime);
                AttendeeUtils.resolveAttendeeStatus(attendeeStatus, cv);
                selfInAttendees = true;
            }
            ops.addEventAt(cv, eventOffset);
        }
        // When the account is not among the attendees, a synthetic self attendee is added. The
        // dummyAttendee property marks it as one.
        if (!selfInAttendees) {
            final ContentValues cv =
                    AttendeeUtils.createAttendeeValues(account.emailAddress, account.displayName);
            AttendeeUtils.resolveAttendeeStatus(
                    computeAttendeeStatus(busyFree, responseType, appointmentReplyTime), cv);
            ops.addEventAt(cv, eventOffset);
            ops.addExtendedProperty("dummyAttendee", account.emailAddress,
                    eventOffset);
        }

        // Add back a reminder to tie it to the event.
        if (reminderMins > 0) {
            ops.addReminderAt(reminderMins, eventOffset);
        }

        return eventCv;
    }

    /**
     * Parses every exception (tag 275) inside tag 276 and returns how many it saw, counting the
     * invalid ones that parseExceptionEvent dropped. parseEventData uses the count only in its
     * debug log.
     */
    public final int parseExceptions(@NonNull2 final CalendarOperations ops,
                                @NonNull2 final ContentValues cv,
                                @NonNull2 ArrayList<ContentValues> attendees, int reminderMins,
                                int busyFree, int responseType, long startTime, long endTime,
                                @NonNull2 final TimeZone timeZone,
                                final boolean isUpdate) throws IOException {
        int count = 0;
        while (nextTagSkipDelay(276) != 3) {
            switch (tagToken) {
                case 275:
                    parseExceptionEvent(ops, cv, attendees, reminderMins, busyFree,
                            responseType, startTime, endTime, timeZone, isUpdate);
                    count++;
                    break;
                default:
                    skipTag();
            }
        }
        return count;
    }

    public final int parseBusyStatus() throws IOException {
        // Falls back to 1 when the value cannot be read. parseEventData's own default, used when
        // the tag is absent, is 2.
        int status = 1;
        try {
            status = readIntegerValue();
        } catch (final Parser.EasParserException e) {
            Logger2.error(LOG_TAG, "Unsupported value for Calendar busy status");
        }
        return status;
    }

    public final int parseReminder() throws IOException {
        // Falls back to 10 minutes when the value cannot be read as an integer.
        int reminder = 10;
        try {
            reminder = readIntegerValue();
        } catch (final Parser.EasParserException e) {
            Logger2.error(LOG_TAG, "Unsupported value for Calendar reminder");
        }
        return reminder;
    }

    public final Cursor findEventByClientId(final String clientId) {
        // Overwrites the shared SELECTION_ARGS slot, so the caller must use the cursor before
        // anything else writes to it.
        SELECTION_ARGS[0] = clientId;
        return contentResolver
                .query(CalendarUris.getEventsUri(account), ID_PROJECTION, SYNC_DATA2_SELECTION,
                        SELECTION_ARGS, null);
    }

    @Keep2
    @NonNull2
    public TimeZone parseTimeZone(@NonNull2 final String base64TziData, final int year) {
        // The year chooses which yearly rules of the encoded zone apply; parseEventData passes the
        // event's start year.
        return EventHashCalculator.decodeTimeZone(base64TziData, year);
    }

    /** The EAS busy status of a stored event, from its availability (2, busy, when it has none). */
    public final int queryBusyStatus(final long eventId) {
        // Reads the stored availability of one event.
        final Cursor cursor = contentResolver.query(ContentUris.withAppendedId(eventsUri, eventId),
                new String[] {"availability"}, null, null, null);
        // A null cursor, a missing row or a null column all give 2.
        if (cursor == null) {
            return 2;
        }
        try {
            return cursor.moveToFirst() && !cursor.isNull(0)
                    ? EventHashCalculator.busyStatusFromAvailability(cursor.getInt(0)) : 2;
        } finally {
            cursor.close();
        }
    }

    /**
     * Chooses the account's own attendee status. Example: responseType 3 with a reply time maps
     * through statusFromResponseType; responseType 3 with no reply time on protocol 14.0 or later
     * (or an unknown version) gives 0; responseType 0 falls back to
     * statusFromBusyStatus(busyFree).
     */
    @Keep2
    public int computeAttendeeStatus(final int busyFree, final int responseType,
                                     @Nullable String appointmentReplyTime) {
        if (responseType != 0) {
            // Response Type was specified.
            if (EasProtocol.isAtLeast14_0OrNull(account.protocolVersion)) {
                if (appointmentReplyTime == null) {
                    return 0;
                }
            }
            return EventHashCalculator.statusFromResponseType(responseType);
        } else {
            // Use the busy status field instead
            return EventHashCalculator.statusFromBusyStatus(busyFree);
        }
    }

    /**
     * Queries the series event with the given server id in this calendar.
     * @param serverId the sync id for the event
     * @return cursor over the ids of the matching events
     */
    @Keep2
    public Cursor queryByServerId(final String serverId) {
        // Series events only, within this calendar, so an exception that shares the server id is
        // never matched.
        return contentResolver
                .query(CalendarUris.getEventsUri(account), ID_PROJECTION, SERIES_SELECTION,
                        new String[]{serverId, Long.toString(calendarId)}, null);
    }

    @Keep2
    public boolean isValidEvent(@NonNull2 final ContentValues cv) {
        return CalendarSaveUtils.isValidEventValues(cv);
    }

    @Keep2
    public void logDuplicateEvent(@NonNull2 final String serverId) {
        // Logs both the previous and the new sync key, so the duplicate can be traced to a sync
        // round.
        Logger2.logWtf(LOG_TAG, "Event already exists with serverId %s, "
                + "last sync key = %s, new sync key = %s", serverId, syncState.syncKey,
                getNewSyncKey());
    }

    public final void logInvalidEvent(final ContentValues cv, final String message) {
        // Only the column names are logged, never their values.
        if (Logger2.isLoggable(2)) {
            final StringBuilder builder = new StringBuilder("event invalid, ");
            builder.append(message);
            builder.append(", skipping: Columns = ");
            for (final Map.Entry<String, Object> entry: cv.valueSet()) {
                builder.append(entry.getKey());
                builder.append('/');
            }
            logInfo(LOG_TAG,builder.toString());
        }
    }

    /**
     * parse the location CVs from the a single MeetingInfo/MeetingData block of ActiveSync XML
     * @return a Pair containing the client id of the location and the CV
     * @throws IOException
     */
    @NonNull2
    public final Pair parseLocationPair() throws IOException {
        // The client id stays null when tag 1118 is missing. Callers skip pairs with an empty
        // client id.
        String locationClientId = null;
        ContentValues locationCv = new ContentValues();
        while (nextTagSkipDelay(1103) != 3) {
            switch (tagToken) {
                case 1105:
                    locationCv.put("location", readStringValue());
                    break;
                case 1118:
                    locationClientId = readStringValue();
                    break;
                default:
                    skipTag();
                    break;
            }
        }
        return Pair.create(locationClientId, locationCv);
    }

    /**
     * Parse an array of MeetingInfo/MeetingData blocks and return a list of their locations.
     */
    @NonNull2
    public final ArrayList<Pair<String, ContentValues>> parseLocationList() throws IOException {
        // Locations associated with the current Event CvList
        final ArrayList<Pair<String, ContentValues>> locationValuesList =
            new ArrayList<Pair<String,ContentValues>>();
        // Collects one pair per tag 1103 child of the list element; the result is empty when there
        // are none.
        while (nextTagSkipDelay(1102) != 3) {
            switch (tagToken) {
                case 1103:
                    locationValuesList.add(parseLocationPair());
                    break;
                default:
                    skipTag();
                    break;
            }
        }
        return locationValuesList;
    }

    /**
     * Fills a location object from the tags under 1120; the ContentValues passed in are the
     * event's own values. If any location tag is present, the JSON form goes into sync_data6. A
     * non-empty display string also replaces eventLocation, so the result depends on whether tag
     * 279 came before or after this element.
     */
    @Keep2
    public void parseMeetingInfo(@NonNull2 final ContentValues locationData) throws IOException {
        final LocationData mLocation = new LocationData();
        boolean hasLocation = false;

        while (nextTagSkipDelay(1120) != 3) {
            switch (tagToken) {
                case 1121:
                    mLocation.street = readStringValue();
                    hasLocation = true;
                    break;
                case 1122:
                    mLocation.building = readStringValue();
                    hasLocation = true;
                    break;
                case 1123:
                    mLocation.city = readStringValue();
                    hasLocation = true;
                    break;
                case 1124:
                    mLocation.state = readStringValue();
                    hasLocation = true;
                    break;
                case 1125:
                    mLocation.country = readStringValue();
                    hasLocation = true;
                    break;
                case 1126:
                    mLocation.zipCode = readStringValue();
                    hasLocation = true;
                    break;
                case 1127:
                    // Numbers go through parseDouble, so an empty or unparsable value becomes 0
                    // but still counts as location data.
                    mLocation.altitude = parseDouble(readStringValue());
                    hasLocation = true;
                    break;
                case 1128:
                    mLocation.heading = parseDouble(readStringValue());
                    hasLocation = true;
                    break;
                case 1129:
                    mLocation.latitude = parseDouble(readStringValue());
                    hasLocation = true;
                    break;
                case 1130:
                    mLocation.longitude = parseDouble(readStringValue());
                    hasLocation = true;
                    break;
                case 1131:
                    mLocation.accuracy = parseDouble(readStringValue());
                    hasLocation = true;
                    break;
                case 1132:
                    mLocation.provider = readStringValue();
                    hasLocation = true;
                    break;
                case 1104:
                    mLocation.description = readStringValue();
                    hasLocation = true;
                    break;
                default:
                    skipTag();
                    break;
            }
        }

        // Return the location information if valid
        if (hasLocation) {
            locationData.put("sync_data6", mLocation.toJson());
            final String displayString = mLocation.toDisplayString();
            if (!TextUtils.isEmpty(displayString)) {
                locationData.put("eventLocation", displayString);
            }
        }
    }

    /**
     * Only the text (1099) and the value stored in sync_data7 (1094) are kept from the body
     * element. A body text replaces any plain description read earlier from tag 267.
     */
    public final void parseBody(@NonNull2 final ContentValues eventCv) throws IOException {
        while (nextTagSkipDelay(1098) != 3) {
            switch (tagToken) {
                case 1099:
                    // The body text gets CRLF-to-LF normalisation; a description from tag 267 is
                    // stored as it arrives.
                    eventCv.put("description",
                            normalizeNewlines(readStringValue()));
                    break;
                case 1094:
                    eventCv.put("sync_data7", readStringValue());
                    break;
                default:
                    // Ignore other server components
                    skipTag();
            }
        }
    }

    @Keep2
    public double parseDouble(final String string) {
        // A null or empty string, or one that does not parse, gives 0.
        if (!TextUtils.isEmpty(string)) {
            try {
                // Fix any comma numbers, since they may be localized
                return Double.parseDouble(string.replace(',', '.'));
            } catch(final NumberFormatException e) {
                Logger2.error(LOG_TAG, "Error parsing double value: " + string);
            }
        }
        return 0;
    }

    /**
     * Copies the ICS metadata of an existing event to the event being written.
     */
    public final void addIcsMetadata(final long id, @NonNull2 final CalendarOperations operations) {
        try (Cursor c = contentResolver.query(CalendarUris.getExtendedPropertiesUri(account),
                new String[]{"name", "value"},
                "event_id=?", new String[]{String.valueOf(id)}, null)) {
            // A null cursor copies nothing; try-with-resources closes the cursor when it is not
            // null.
            while (c != null && c.moveToNext()) {
                final String key = c.getString(0);
                final String value = c.getString(1);
                if ("icsUid".equals(key)) {
                    operations.addUnlinkedProperty("icsUid", value);
                } else if ("icsLastModifiedTime".equals(key)) {
                    operations.addUnlinkedProperty("icsLastModifiedTime", value);
                }
            }
        }
    }

    /**
     * Builds the recurrence rule from a Recurrence element.
     * @return the recurrence rule, or null if none could be built
     */
    public final String parseRecurrenceRule() throws IOException {
        // A field stays -1, or null for until, when its tag is missing. All of them go to
        // buildRrule, which may return null.
        int type = -1;
        int occurrences = -1;
        int interval = -1;
        int dayOfWeek = -1;
        int dayOfMonth = -1;
        int weekOfMonth = -1;
        int monthOfYear = -1;
        String until = null;
        while (nextTagSkipDelay(283) != 3) {
            switch (tagToken) {
                case 284:
                    type = readIntegerValue();
                    break;
                case 285:
                    until = readStringValue();
                    break;
                case 286:
                    occurrences = readIntegerValue();
                    break;
                case 287:
                    interval = readIntegerValue();
                    break;
                case 288:
                    dayOfWeek = readIntegerValue();
                    break;
                case 289:
                    dayOfMonth = readIntegerValue();
                    break;
                case 290:
                    weekOfMonth = readIntegerValue();
                    break;
                case 291:
                    monthOfYear = readIntegerValue();
                    break;
                default:
                    skipTag();
                    break;
            }
        }
        return EventHashCalculator.buildRrule(type, occurrences, interval, dayOfWeek, dayOfMonth,
                weekOfMonth, monthOfYear, until);
    }

    @NonNull2
    public final String normalizeNewlines(@Nullable final String body) {
        // A null body becomes an empty string rather than null.
        if (body == null) {
            return "";
        }
        // Only CRLF pairs change: "a\r\nb" becomes "a\nb", and a lone "\r" stays as it is.
        return body.replace("\r\n", "\n");
    }

    /**
     * Handle an Add command, creating the event unless one with the same serverId exists
     * @throws IOException
     */
    @SuppressWarnings("ConstantConditions")
    public final void parseAddCommand(final CalendarOperations ops) throws IOException {
        String serverId = null;
        Long cursorLong = null;

        while (nextTagSkipDelay(7) != 3) {
            switch (tagToken) {
                case 13:
                    serverId = readStringValue();
                    break;
                case 29:
                    if (serverId != null) {
                        // Looks for an existing series event with this server id in this calendar;
                        // a non-null result means the event is already stored.
                        cursorLong = ProviderQueries.getFirstRowLong(context,
                                CalendarUris.getEventsUri(account),
                                ID_PROJECTION, SERIES_SELECTION,
                                new String[]{serverId, Long.toString(calendarId)}, null, 0);

                    }
                    if (cursorLong != null) {
                        logDuplicateEvent(serverId);
                    } else {
                        parseEventData(ops, serverId, false);
                    }
                    break;
                default:
                    skipTag();
            }
        }
    }

    @Override
    public String getParserName() {
        return PARSER_NAME;
    }

    @NonNull2
    public final ContentValues parseAttachment() throws IOException {
        // Every attachment is tied to this calendar, marked base64 and given source 1.
        final ContentValues attachmentCv = new ContentValues();
        attachmentCv.put("calendarId", calendarId);
        attachmentCv.put("encoding", "base64");
        attachmentCv.put("source", Integer.valueOf(1));
        String filename = null;
        boolean isInLine = false;
        String cid = null;
        while (nextTagSkipDelay(1103) != 3) {
            switch (tagToken) {
                case 1107:
                    cid = readStringValue();
                    break;
                case 1109:
                    isInLine = readIntegerValue() == 1;
                    break;
                case 1104:
                    filename = readStringValue();
                    attachmentCv.put("fileName", filename);
                    break;
                case 1105:
                    attachmentCv.put("location", readStringValue());
                    break;
                case 1100:
                    attachmentCv.put("size", readStringValue());
                    break;
                default:
                    skipTag();
            }
        }
        // The MIME type is inferred from the file name only when a file name arrived.
        if (!TextUtils.isEmpty(filename)) {
            attachmentCv.put("mimeType",
                    AttachmentFlags.inferMimeType(filename, false));
        }
        // Flag 2048 and the content id are set only when the attachment is marked inline (value 1)
        // and a content id arrived.
        if (isInLine && !TextUtils.isEmpty(cid)) {
            attachmentCv.put("flags", 2048);
            attachmentCv.put("contentId", cid);
        }
        // The size was stored as a string. getAsInteger converts "1024" to 1024 and gives null for
        // text that does not parse, which counts as 0 here.
        final Integer size = attachmentCv.getAsInteger("size");
        AttachmentFlags.applyFlags(account, size != null ? size : 0, attachmentCv);
        return attachmentCv;
    }

    public final void skipElements() throws IOException {
        // Consumes the element under tag 300, skipping each 299 child through skipValue, so none
        // of its content is stored.
        while (nextTagSkipDelay(300) != 3) {
            switch (tagToken) {
                case 299:
                    skipValue(299);
                    break;
                default:
                    skipTag();
            }
        }
    }

    @NonNull2
    public final ContentValues parseAttendee() throws IOException {
        final ContentValues attendeeCv = new ContentValues();
        while (nextTagSkipDelay(264) != 3) {
            switch (tagToken) {
                case 265:
                    attendeeCv.put("attendeeEmail", readStringValue());
                    break;
                case 266:
                    attendeeCv.put("attendeeName", readStringValue());
                    break;
                case 298: {
                    final int value = readIntegerValue();
                    final int attendeeType;
                    // Type mapping: 1 stays 1, 2 stays 2, any other value becomes 0.
                    switch(value) {
                        case 1: // Required
                            attendeeType = 1;
                            break;
                        case 2: // Optional
                            attendeeType = 2;
                            break;
                        default:
                            attendeeType = 0;
                            break;
                    }
                    attendeeCv.put("attendeeType", attendeeType);
                    break;
                }
                case 297: {
                    final int status = readIntegerValue();
                    final int attendeeStatus;
                    // Status mapping: 2 becomes 4, 3 becomes 1, 4 becomes 2, 5 becomes 3, and
                    // anything else becomes 0.
                    switch (status) {
                        case 2: // Tentative
                            attendeeStatus = 4;
                            break;
                        case 3: // Accepted
                            attendeeStatus = 1;
                            break;
                        case 4: // Declined
                            attendeeStatus = 2;
                            break;
                        case 5: // Invited
                            attendeeStatus = 3;
                            break;
                        default:
                            attendeeStatus = 0;
                            break;
                    }
                    attendeeCv.put("attendeeStatus", attendeeStatus);
                    break;
                }
                default:
                    skipTag();
            }
        }
        // Every parsed attendee gets relationship 1. The organizer uses ORGANIZER_RELATIONSHIP
        // (2), which ATTENDEE_SELECTION leaves out.
        attendeeCv.put("attendeeRelationship", 1);
        return attendeeCv;
    }

    @NonNull2
    public final ArrayList<ContentValues> parseAttendees() throws IOException {
        final ArrayList<ContentValues> attendees = new ArrayList<>();
        int attendeeCount = 0;
        while (nextTagSkipDelay(263) != 3) {
            switch (tagToken) {
                case 264:
                    // Every attendee is still parsed so the parser moves past it, even when it is
                    // not kept.
                    final ContentValues attendee = parseAttendee();
                    attendeeCount++;
                    // Only the first 51 are kept: with 60 attendees, numbers 52 to 60 are read and
                    // then dropped.
                    if (attendeeCount <= 51) {
                        attendees.add(attendee);
                    }
                    break;
                default:
                    skipTag();
            }
        }
        return attendees;
    }

    @Keep2
    @NonNull2
    public List<ContentValues> parseAttachments() throws IOException {
        final List<ContentValues> cvList = new ArrayList<>();
        // Returns an empty list when the element has no 1103 children.
        while (nextTagSkipDelay(1102) != 3) {
            switch (tagToken) {
                case 1103:
                    final ContentValues attachmentCv = parseAttachment();
                    cvList.add(attachmentCv);
                    break;
                default:
                    skipTag();
            }
        }
        return cvList;
    }

    public final String parseCategories() throws IOException {
        final StringBuilder temporaryCategoryList = new StringBuilder();
        while (nextTagSkipDelay(270) != 3) {
            switch (tagToken) {
                case 271:
                    // Each category is followed by a backslash: "Work" and "Travel" give
                    // "Work\Travel\". No categories give an empty string, which the caller does
                    // not store.
                    temporaryCategoryList.append(readStringValue());
                    temporaryCategoryList.append(BACKSLASH);
                    break;
                default:
                    skipTag();
            }
        }
        return temporaryCategoryList.toString();
    }

    @SuppressWarnings("ConstantConditions")
    public final void parseChangeCommand(final CalendarOperations ops) throws IOException {
        String serverId = null;

        // As in parseAddCommand, the server id (13) has to come before the application data (29),
        // or parseEventData receives null.
        while (nextTagSkipDelay(8) != 3) {
            switch (tagToken) {
                case 13:
                    serverId = readStringValue();
                    break;
                case 29:
                    logInfo(LOG_TAG, "Changing %s", serverId);
                    parseEventData(ops, serverId, true);
                    break;
                default:
                    skipTag();
            }
        }
    }

    /**
     * endingTag is the tag that opened the delete element, 9 or 33, so the loop stops at that
     * element's end.
     */
    public final void parseDeleteCommands(final CalendarOperations ops, final int endingTag)
            throws IOException {
        while (nextTagSkipDelay(endingTag) != 3) {
            switch (tagToken) {
                case 13:
                    String serverId = readStringValue();
                    // Looks up the series event with this server id in this calendar.
                    final Cursor cursor = queryByServerId(serverId);
                    try {
                        // A delete is queued only when the series event exists locally.
                        if (cursor.moveToFirst()) {
                            logInfo(LOG_TAG, "Deleting %s", serverId);
                            ops.deleteEvent(cursor.getLong(0), serverId);
                        }
                    } finally {
                        cursor.close();
                    }
                    // The change is recorded, with change type 3, whether or not a local event was
                    // found.
                    changeTracker.recordChange(context, account, null, null, null,
                            serverId, 3);
                    break;
                default:
                    skipTag();
            }
        }
    }

    /**
     * Maps the server value to the stored accessLevel: 0 becomes 3, 1 becomes 4, 2 stays 2, 3
     * becomes 1, and any other value becomes 0.
     */
    public int mapSensitivity(int visibility) {
        switch (visibility) {
            case 0:
                return 3;
            case 1:
                return 4;
            case 2:
                return 2;
            case 3:
                return 1;
            default:
                return 0;
        }
    }

    @Override
    public void wipe() {
        Logger2.warn(LOG_TAG, "Wiping calendar events for account %d", account.id);
        // Removes the events of this calendar for the account.
        CalendarSync.removeCalendarEvents(context, calendarId, account);
    }

    @Override
    public void parseCommands() throws IOException {
        // Both delete tags, 9 and 33, go to the same handler, with the tag itself passed as the
        // end tag.
        while (nextTagSkipDelay(22) != 3) {
            switch (tagToken) {
                case 7:
                    parseAddCommand(operations);
                    break;
                case 8:
                    parseChangeCommand(operations);
                    break;
                case 9:
                case 33:
                    parseDeleteCommands(operations, tagToken);
                    break;
                default:
                    skipTag();
                    break;
            }
        }
    }

    @Override
    public void parseResponses() throws IOException {
        // Only add (7) and change (8) responses are handled; other responses are skipped.
        while (nextTagSkipDelay(6) != 3) {
            switch (tagToken) {
                case 7:
                    parseAddResponse();
                    break;
                case 8:
                    parseChangeResponse();
                    break;
                default:
                    skipTag();
                    break;
            }
        }
    }

    @Override
    public void commitSyncKey() throws IOException {
        logInfo(LOG_TAG, "Calendar SyncKey saved as: %s", syncState.syncKey);
        // The sync-key write is appended after every event operation, so it goes to the provider
        // in the same batch. getBytes() encodes the key with the platform's default charset.
        operations.add(
                new SyncOperation(
                        SyncStateContract.Helpers.newSetOperation(
                                CalendarSaveUtils.addSyncAdapterParams(CalendarUris.getSyncStateUri(account),
                                        account.emailAddress,
                                        "com.jalvidor.exchange"),
                                accountManagerAccount, syncState.syncKey.getBytes())));
        // Hands every queued operation of this parse to the calendar authority at once.
        BatchOperations.apply(contentResolver, CalendarUris.getAuthority(account), operations, mailbox);
    }

    @Override
    public void onStart() {
    }

    /**
     * Pull data out of the parsed XML and create a calendar event.
     * @param ops The change list to add the new event to.
     * @param serverId The server id to find the event in the DB.
     * @param isUpdate Is the event new, or an update for an existing event.
     * @throws IOException
     */
    @SuppressWarnings("ConstantConditions")
    @Keep2
    public void parseEventData(CalendarOperations ops, String serverId,
            boolean isUpdate) throws IOException {

        // Logs the bytes read so far, before this event is parsed.
        Logger2.debug(LOG_TAG, "Event size : %d, serverId: %s, " +
                "isUpdate: %b, ops count: %d", getBytesRead(), serverId, isUpdate,
                ops.operationCount);
        // Snapshot of the bytes read, so the logs after the loop can report this event's own size.
        startSize = getBytesRead();
        final ContentValues eventCv = new ContentValues();
        eventCv.put("calendar_id", calendarId);
        // _sync_id holds the server id.
        eventCv.put("_sync_id", serverId);
        // Defaults that later tags may override: status 1 and sync_data2 "0". Tag 296 replaces
        // sync_data2, which findEventByClientId later matches.
        eventCv.put("eventStatus", 1);
        eventCv.put("hasExtendedProperties", 1);
        eventCv.put("sync_data2", "0");

        // Only the first tag of the application data looks up the existing event.
        boolean firstTag = true;
        // Stays -1 unless this is an attendees-only update. A negative id sends properties through
        // addUnlinkedProperty; a real id sends them through upsertEventProperty on the stored
        // event.
        long eventId = -1L;
        // Index of the placeholder operation that is later replaced by the event insert. It stays
        // -1 for an attendees-only update.
        int opIndex = -1;
        String organizer = null;
        String organizerName = null;
        String appointmentReplyTime = null;
        int allDayEvent = 0;
        // Default busy status when tag 269 is missing; an attendees-only update replaces it with
        // the stored event's status.
        int busyFree = 2;
        // -1 means no reminder, so exceptions add none unless a reminder element is parsed.
        int reminderMins = -1;
        int responseType = 0;
        ArrayList<ContentValues> attendees = new ArrayList<>();
        List<ContentValues> newAttachments = new ArrayList<>();
        boolean organizerAdded = false;
        TimeZone timeZone = DEVICE_TIME_ZONE;
        String timeZoneData = null;
        String dtStamp = null;
        // The start year, needed to decode the time zone; it stays -1 when no start time arrives.
        int timeZoneHalfYear = -1;
        String originalInstanceId = null;
        long startTime = -1;
        long endTime = -1;
        // Index of the queued deletion of the old event, used to take it back if the new values
        // turn out invalid.
        int deletionOffset = -1;
        int exceptionCount = 0;
        // Set when an update only replaces the attendees of an existing event.
        boolean attendeesOnlyUpdate = false;

        while (nextTagSkipDelay(29) != 3) {
            // For a change, the stored event is looked up once, at the first child tag, and that
            // tag decides how the whole change is applied.
            if (isUpdate && firstTag) {
                // Find the event by the server id that came with the change command.
                long existingId = -1L;
                final Cursor cursor =
                        queryByServerId(serverId);
                try {
                    if (cursor != null && cursor.moveToFirst()) {
                        existingId = cursor.getLong(0);
                    }
                } finally {
                    if (cursor != null) {
                        cursor.close();
                    }
                }
                if (existingId > 0L) {
                    // A leading dtStamp is read and the loop continues, skipping the firstTag
                    // reset. The next tag is then treated as first and the lookup runs again, so a
                    // change that starts with dtStamp and then attendees still becomes an
                    // attendees-only update.
                    if (tagToken == 273) {
                        dtStamp = readStringValue();
                        continue;
                    }
                    // When the change starts with attendees, it is applied as an attendees-only
                    // update. Every attendee except the organizer is deleted, the stored busy
                    // status is reused, and the event row itself is not rewritten. Later tags are
                    // still parsed but are not written to the event.
                    if (tagToken == 263) {
                        // Replace the attendees of the existing event, except its organizer.
                        SELECTION_ARGS[0] = Long.toString(existingId);
                        ops.add(new SyncOperation
                                (ContentProviderOperation.newDelete(this.attendeesUri)
                                .withSelection(ATTENDEE_SELECTION, SELECTION_ARGS)));
                        busyFree = queryBusyStatus(existingId);
                        eventId = existingId;
                        attendeesOnlyUpdate = true;
                    } else {
                        // Any other first tag replaces the event. The old event's deletion is
                        // queued, a new placeholder is reserved after it, and the old ICS metadata
                        // is copied over.
                        logInfo(LOG_TAG, "Changing (delete/add) event %s", serverId);
                        deletionOffset = ops.deleteEventAndGetIndex(existingId, serverId);
                        opIndex = ops.addOperationAndMarkIndex(CalendarOperations.EMPTY_OPERATION);
                        addIcsMetadata(existingId, ops);
                    }
                } else {
                    // A change for an unknown server id is stored as a new event.
                    opIndex = ops.addOperationAndMarkIndex(CalendarOperations.EMPTY_OPERATION);
                    logInfo(LOG_TAG, "Changed item not found; treating as new.");
                }
            } else if (firstTag) {
                // A new event reserves its slot before any child operation, so reminders and
                // properties queue after it.
                opIndex = ops.addOperationAndMarkIndex(CalendarOperations.EMPTY_OPERATION);
            }
            switch (tagToken) {
                case 261:
                    timeZoneData = readStringValue();
                    break;
                case 262:
                    allDayEvent = readIntegerValue();
                    eventCv.put("allDay", allDayEvent);
                    break;
                case 263:
                    attendees = parseAttendees();
                    break;
                case 267:
                    eventCv.put("description", readStringValue());
                    break;
                case 1098:
                    parseBody(eventCv);
                    break;
                case 310:
                    responseType = readIntegerValue();
                    break;
                case 309:
                    appointmentReplyTime = readStringValue();
                    break;
                case 281:
                    organizer = readStringValue();
                    eventCv.put("organizer", organizer);
                    break;
                case 282:
                    organizerName = readStringValue();
                    break;
                case 294:
                    eventCv.put("title", readStringValue());
                    // A dtStamp seen here, after the first tag, is stored the same way as the
                    // leading one.
                    break;
                case 273:
                    dtStamp = readStringValue();
                    break;
                case 295: {
                    String startTimeString = readStringValue();
                    startTime = ProviderQueries.parseDateTime(startTimeString);
                    // The start year is needed to decode the time zone.
                    timeZoneHalfYear = parseYear(startTimeString);
                    break;
                }
                case 274:
                    endTime = ProviderQueries.parseDateTime(readStringValue());
                    break;
                case 279:
                    eventCv.put("eventLocation", readStringValue());
                    break;
                case 283: {
                    String rrule = parseRecurrenceRule();
                    if (rrule != null) {
                        eventCv.put("rrule", rrule);
                    }
                    break;
                }
                case 276: {
                    // The organizer is added before the exceptions are parsed, so they inherit it;
                    // organizerAdded stops a second copy later. Exceptions only see values parsed
                    // before tag 276, and the zone they get is still DEVICE_TIME_ZONE, since the
                    // decoded zone is set after the loop.
                    final ContentValues organizerValues =
                            CalendarSaveUtils.buildOrganizerValues(organizerName, organizer);
                    if (organizerValues != null) {
                        attendees.add(organizerValues);
                        organizerAdded = true;
                    }
                    exceptionCount = parseExceptions(ops, eventCv, attendees,
                            reminderMins, busyFree, responseType, startTime, endTime,
                            timeZone, isUpdate);
                    break;
                }
                case 280: {
                    final String status = readStringValue();
                    switch (status) {
                        case CANCELLED_STATUS_5:
                        case CANCELLED_STATUS_7:
                        case CANCELLED_STATUS_13:
                        case CANCELLED_STATUS_15:
                            eventCv.put("eventStatus", 2);
                            break;
                        default:
                            eventCv.put("eventStatus", 1);
                            break;
                    }
                    // The raw status is stored against the stored event for an attendees-only
                    // update, and unlinked (-1) otherwise.
                    ops.addEventProperty(MEETING_STATUS, status,
                            attendeesOnlyUpdate ? eventId : -1L);
                    break;
                }
                case 292: {
                    // Captured before parseReminder reads the value. An empty element adds no
                    // reminder and no alarm flag, but reminderMins still takes parseReminder's
                    // result, and exceptions parsed later receive it.
                    final boolean empty = emptyElement;
                    reminderMins = parseReminder();
                    // An empty element carries no reminder
                    if (!empty) {
                        ops.addReminder(reminderMins);
                        eventCv.put("hasAlarm", 1);
                    }
                    break;
                }
                case 293:
                    eventCv.put("accessLevel", mapSensitivity(readIntegerValue()));
                    break;
                case 296:
                    eventCv.put("sync_data2", readStringValue());
                    break;
                case 270: {
                    final String categoryList = parseCategories();
                    if (categoryList.length() > 0) {
                        ops.addUnlinkedProperty("categories", categoryList);
                    }
                    break;
                }
                case 1120:
                    parseMeetingInfo(eventCv);
                    break;
                case 300:
                    skipElements();
                    break;
                case 269:
                    busyFree = parseBusyStatus();
                    break;
                case 1133:
                    originalInstanceId = readStringValue();
                    break;
                case 1102:
                    newAttachments = parseAttachments();
                    break;
                default:
                    skipTag();
                    break;
            }
            // Cleared after every handled tag, except the leading dtStamp case that continues
            // above.
            firstTag = false;
        }

        // The decoded zone is used only when both the zone data and a start year arrived.
        // Otherwise the event keeps DEVICE_TIME_ZONE and gets no eventTimezone column.
        if (timeZoneData != null && timeZoneHalfYear != -1) {
            timeZone = parseTimeZone(timeZoneData, timeZoneHalfYear);
            eventCv.put("eventTimezone", timeZone.getID());
        }

        // DEBUG
        if (UiUtils.isDebugLoggingEnabled()) {
            Logger2.debug(LOG_TAG, "ServerId: %s, start: %s, end: %s, RRule:%s, exceptionsCount: %s, size: %d Bytes, title: %s", serverId, startTime, endTime, eventCv.getAsString("rrule"), exceptionCount, getBytesRead() - startSize, Redactor.redactNullableString(eventCv.getAsString("title")));
        } else {
            Logger2.debug(LOG_TAG, "Event size: %d", getBytesRead() - startSize);
        }

        // Reached when the application data had no children that reserved a slot, for example an
        // empty element. Nothing for this event is recorded then, not even the change.
        if (opIndex < 0 && !attendeesOnlyUpdate) {
            Logger2.warn(LOG_TAG, "Invalid event offset while syncing Exchange calendar events, ignoring");
            return;
        }
        // The eventTimezone column already written keeps the decoded zone; only the zone used for
        // the time fields becomes UTC.
        if (allDayEvent > 0 && useUtcForAllDay) {
            timeZone = UTC_TIME_ZONE;
        }
        // Stored against the stored event for an attendees-only update, and unlinked otherwise.
        if (originalInstanceId != null) {
            if (eventId < 0) {
                ops.addUnlinkedProperty("original_event_instance_id", originalInstanceId);
            } else {
                ops.upsertEventProperty("original_event_instance_id", originalInstanceId, eventId);
            }
        }
        if (!attendeesOnlyUpdate) {
            // Times, availability and hash are written only when the event row itself is
            // rewritten. resolveTimeZone may replace the zone for all-day events.
            CalendarSaveUtils.setTimeFields(
                    eventCv, startTime, endTime, resolveTimeZone(eventCv, allDayEvent, startTime, timeZone),
                    allDayEvent);
            eventCv.put("availability", EventHashCalculator.availabilityFromBusyStatus(busyFree));
            if (eventId < 0) {
                // The hash is computed after the time fields and availability are set, so it
                // covers them.
                ops.addUnlinkedProperty("eventHash",
                        String.valueOf(EventHashCalculator.computeHash(eventCv)));
            } else {
                ops.upsertEventProperty("eventHash",
                        String.valueOf(EventHashCalculator.computeHash(eventCv)), eventId);
            }
        }
        if (!newAttachments.isEmpty()) {
            // Attachments are queued only for an event being inserted. An attendees-only update
            // drops them here, though they still go to the change tracker.
            for (final ContentValues attachmentCv: newAttachments) {
                if (eventId < 0) {
                    ops.addAttachmentToLast(attachmentCv, eventCv.getAsString("_sync_id"));
                }
            }
        }
        // Exception attachments are queued with the parent's sync id, each at its exception's
        // offset, and the map is cleared so the next event does not reuse them.
        if (!pendingAttachments.isEmpty()) {
            addPendingAttachments(eventCv.getAsString("_sync_id"), ops);
        }
        // Add the event source
        if (eventId < 0) {
            ops.addUnlinkedProperty("calendarAttachmentSource",
                    newAttachments.isEmpty()
                    ? String.valueOf(0)
                    : String.valueOf(1));
        }
        // Add the organizer as an attendee unless the exceptions already did.
        if (!organizerAdded) {
            final ContentValues organizerValues =
                    CalendarSaveUtils.buildOrganizerValues(organizerName, organizer);
            if (organizerValues != null) {
                attendees.add(organizerValues);
            }
        }
        // The self attendee is resolved with the status computed from this event's busy status,
        // response type and reply time.
        addAttendees(eventId, attendees, ops, eventCv, organizer,
                computeAttendeeStatus(busyFree, responseType, appointmentReplyTime));
        // Set the valid dtStamp if available
        if (dtStamp != null) {
            if (eventId < 0) {
                ops.addUnlinkedProperty("dtstamp", dtStamp);
            } else {
                ops.upsertEventProperty("dtstamp", dtStamp, eventId);
            }
        }
        if (!attendeesOnlyUpdate) {
            if (isValidEvent(eventCv)) {
                // The placeholder reserved at the first tag becomes the insert, ahead of
                // everything queued for this event.
                ops.set(opIndex,
                        new SyncOperation(
                                ContentProviderOperation.newInsert(eventsUri)
                                .withValues(eventCv)));
            } else {
                Logger2.error(LOG_TAG, "Invalid event values when syncing Exchange calendar events");
                // Remove the operations of this event and the deletion ops
                // associated with it (so we don't end up deleting some OTHER event).
                final int count = ops.operationCount - opIndex;
                for (int i = 0; i < count; i++) {
                    ops.remove(opIndex);
                }
                ops.operationCount = opIndex;
                // The deletion was queued before the placeholder. Removing the two operations at
                // deletionOffset takes back what deleteEventAndGetIndex added, so the stored event
                // stays.
                if (deletionOffset >= 0) {
                    ops.remove(deletionOffset);
                    ops.remove(deletionOffset);
                    logInfo(LOG_TAG, "Removing deletion ops from mOps");
                    // Reset the new operation offset
                    ops.operationCount = deletionOffset;
                }
            }
        }
        // The change type comes from the final event values and whether this was an update; the
        // change is recorded after the batch is settled.
        final int changeType = changeTracker
                .getChangeType(eventCv, isUpdate);
        changeTracker.recordChange(context, account, eventCv,
                newAttachments, attendees, serverId,
                changeType);
        SyncOperation.addNotifyOperation(ops, CalendarUris.getEventsUri(account));
        // Marks the current end of the batch as the boundary after this event's operations.
        ops.setSeparatorOffset(ops.size());
    }

    public final void addPendingAttachments(final String syncId, CalendarOperations ops) {
        // The map keeps insertion order, so attachments are queued in the order their exceptions
        // were parsed.
        for (final Map.Entry<Integer, List<ContentValues>> entry : pendingAttachments.entrySet()) {
            final List<ContentValues> contentValues = entry.getValue();
            for (final ContentValues cv: contentValues) {
                // Each attachment points at its exception's operation offset but carries the
                // parent's sync id.
                ops.addAttachment(cv, entry.getKey(), syncId);
            }
        }
        pendingAttachments.clear();
    }

    public void addAttendees(final long eventId, @NonNull2 final ArrayList<ContentValues> attendees,
            @NonNull2 final CalendarOperations ops, @NonNull2 final ContentValues eventCv,
            @NonNull2 final String organizer, final int userAttendeeStatus) {
        // Self attendee values are built from the account's email and display name. saveAttendees
        // receives them with the event id, which is -1 for an event being inserted.
        final ContentValues selfAttendeeCv =
                AttendeeUtils.createAttendeeValues(account.emailAddress, account.displayName);
        AttendeeUtils.saveAttendees(eventId, attendees, ops, eventCv, selfAttendeeCv,
                account.emailAddress, organizer, userAttendeeStatus);
    }

    /**
     * The zone of an all-day event from its start time: the fixed offset in which the start is
     * local midnight (e.g. a start at 05:00 UTC gives GMT-05:00, one at 22:00 UTC GMT+02:00).
     */
    @NonNull2
    public static TimeZone getTimeZoneForAllDay(final long startTime) {
        final long dayMillis = 24L * 60 * 60 * 1000;
        // Milliseconds past UTC midnight, kept in 0..86,399,999 even for negative start times by
        // adding a day before the second modulo.
        final long sinceMidnight = ((startTime % dayMillis) + dayMillis) % dayMillis;
        // Up to noon the offset is negative, after noon positive. A start at 13:30 UTC gives
        // 48,600,000 ms, so the offset is 86,400,000 - 48,600,000 = 37,800,000 ms, which is 630
        // minutes, or GMT+10:30. Exactly 12:00 UTC gives GMT-12:00.
        final long offset = sinceMidnight <= dayMillis / 2 ? -sinceMidnight : dayMillis - sinceMidnight;
        // Seconds and milliseconds are dropped, so only whole minutes make up the offset.
        final long minutes = Math.abs(offset) / 60000;
        return TimeZone.getTimeZone(String.format(java.util.Locale.US, "GMT%s%02d:%02d",
                offset < 0 ? "-" : "+", minutes / 60, minutes % 60));
    }

    @Keep2
    @NonNull2
    public TimeZone resolveTimeZone(@NonNull2 final ContentValues eventCv, final int allDayEvent,
            final long startTime, @NonNull2 final TimeZone timeZone) {
        TimeZone eventTimeZone = timeZone;
        // Applies only to all-day events without a recurrence rule on protocol versions below
        // 16.0. Recurring all-day events, and all events on 16.0 and later, keep the zone passed
        // in.
        if (allDayEvent > 0 && !eventCv.containsKey("rrule")
                && EasProtocol.isBelow16_0(account.protocolVersion)) {
            eventTimeZone = getTimeZoneForAllDay(startTime);
        }
        return eventTimeZone;
    }

}
