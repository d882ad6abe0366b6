package com.jalvidor.calendar.event;

import android.content.ContentProviderOperation;
import android.content.ContentProviderResult;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.CalendarContract;
import android.text.TextUtils;
import android.text.format.Time;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import app.calendar.ui.ContentOperationListener;

import com.jalvidor.calendar.AsyncQueryResultHandler;
import com.jalvidor.calendar.AsyncQueryService;
import com.jalvidor.calendar.CalendarEventModel;
import com.jalvidor.common.calendar.EventRecurrence;

import java.util.ArrayList;
import java.util.List;

/**
 * The calendar's event writer: it writes a {@link CalendarEventModel} (the event row, its
 * attendees and its reminders) to the calendar provider that holds the model's calendar, through
 * the platform's CalendarContract columns, in one batch on the screen's {@link AsyncQueryService}.
 * Written with only the members its callers use (EventRepository, EventComponentFactory,
 * MultipleIcsEventViewerActivity); all values go in ContentValues or selection arguments.
 * It also gives a new event's default start and end times (getDefaultStartTime /
 * getDefaultEndTime), which CalendarEventUtilsKt asks of it.
 */
public class EventConflictChecker {

    /** A new event's default start: the editor's (EditEventHelper), the next full hour after {@code nowMillis}. */
    public static long getDefaultStartTime(long nowMillis) {
        return EditEventHelper.constructDefaultStartTime(nowMillis);
    }

    /** A new event's default end: the editor's default length after {@code startMillis}, in any zone. */
    public static long getDefaultEndTime(long startMillis, @Nullable String timeZone) {
        return startMillis + EditEventHelper.DEFAULT_DURATION_MILLIS;
    }

    /** The events columns a {@link CalendarEventModel} holds, read when an event is loaded for editing. */
    public static final String[] EVENT_PROJECTION = new String[] {
            CalendarContract.Events._ID,
            CalendarContract.Events.TITLE,
            CalendarContract.Events.DESCRIPTION,
            CalendarContract.Events.EVENT_LOCATION,
            CalendarContract.Events.ALL_DAY,
            CalendarContract.Events.HAS_ALARM,
            CalendarContract.Events.CALENDAR_ID,
            CalendarContract.Events.DTSTART,
            CalendarContract.Events.DTEND,
            CalendarContract.Events.DURATION,
            CalendarContract.Events.EVENT_TIMEZONE,
            CalendarContract.Events.RRULE,
            CalendarContract.Events._SYNC_ID,
            CalendarContract.Events.AVAILABILITY,
            CalendarContract.Events.ACCESS_LEVEL,
            CalendarContract.Events.OWNER_ACCOUNT,
            CalendarContract.Events.HAS_ATTENDEE_DATA,
            CalendarContract.Events.ORIGINAL_SYNC_ID,
            CalendarContract.Events.ORGANIZER,
            CalendarContract.Events.GUESTS_CAN_MODIFY,
            CalendarContract.Events.ORIGINAL_ID,
            CalendarContract.Events.STATUS,
            CalendarContract.Events.EVENT_COLOR,
            CalendarContract.Events.CALENDAR_ACCESS_LEVEL,
    };

    /** Which instances of a recurring event a save changes (the editor's edit state values). */
    private static final int MODIFY_SELECTED = 1;
    private static final int MODIFY_ALL_FOLLOWING = 2;

    /** The names under which the tree keeps an imported event's ICS data (CalendarSyncParser, IcsFileAttachmentViewer). */
    private static final String ICS_UID = "icsUid";
    private static final String ICS_LAST_MODIFIED_TIME = "icsLastModifiedTime";

    /** A screen that commits events through its own {@link AsyncQueryService}. */
    public interface EventHelperCallback {
        AsyncQueryService getDbCommitService();
    }

    /**
     * Handed to {@link #saveEvent} by the editor's submitter: the editor's save listener, told
     * when the provider has written the event (the batch's results, then run).
     */
    public interface ConflictCallback extends EventSaveHelper.SaveCompleteListener {
    }

    private final Context context;
    private final AsyncQueryService service;

    public EventConflictChecker(@NonNull final Context context) {
        this.context = context;
        // A screen that has its own commit service (EventHelperCallback) gets its batches there.
        this.service = context instanceof EventHelperCallback
                ? ((EventHelperCallback) context).getDbCommitService()
                : new AsyncQueryService(context);
    }

    /**
     * Writes the event: a new event (no uri) is inserted; an existing one is updated, for a
     * recurring event as the edit state says (1: this instance only, as an exception; 2: this and
     * the following instances, the series ending before it and a new series from it; else the
     * whole series). Attendees and reminders are written as the model holds them.
     *
     * @return true when the write was queued, false when the model names no calendar provider to
     *         write to.
     */
    public boolean saveEvent(@NonNull final CalendarEventModel model,
            @Nullable final CalendarEventModel originalModel, final int modifyWhich,
            @Nullable final ConflictCallback conflictCallback, final int availabilityMode,
            final boolean editModeOne) {
        // availabilityMode and editModeOne: nothing in the tree states what they change in the
        // written event, so they are not read.
        final String authority = authorityOf(model);
        if (authority == null) {
            return false;
        }
        final ArrayList<ContentProviderOperation> ops = new ArrayList<>();
        final Uri eventsUri = contentUri(authority, "events");
        final boolean recurring = originalModel != null && !TextUtils.isEmpty(originalModel.rrule);

        if (TextUtils.isEmpty(model.uri)) {
            addNewEvent(ops, authority, model, false);
        } else if (recurring && modifyWhich == MODIFY_SELECTED) {
            // This instance only: an exception of the series, at the instance's original start.
            final ContentValues values = eventValues(model);
            values.remove(CalendarContract.Events.RRULE);
            values.put(CalendarContract.Events.ORIGINAL_INSTANCE_TIME, model.originalStartMillis);
            final Uri exceptionUri = Uri.withAppendedPath(
                    contentUri(authority, "exception"), String.valueOf(model.id));
            ops.add(ContentProviderOperation.newInsert(exceptionUri).withValues(values).build());
        } else if (recurring && modifyWhich == MODIFY_ALL_FOLLOWING
                && model.originalStartMillis > 0 && model.recurrenceInstanceCount > 0) {
            // This and the following instances: the series ends before this instance and a new
            // series starts with it.
            final ContentValues end = new ContentValues();
            end.put(CalendarContract.Events.RRULE, rruleEndingBefore(originalModel.rrule,
                    model.originalStartMillis));
            ops.add(ContentProviderOperation.newUpdate(Uri.parse(model.uri)).withValues(end).build());
            addNewEvent(ops, authority, model, false);
        } else {
            final long eventId = eventIdOf(model);
            ops.add(ContentProviderOperation.newUpdate(Uri.parse(model.uri))
                    .withValues(eventValues(model)).build());
            // The reminders and attendees of the row are written again as the model holds them.
            ops.add(ContentProviderOperation.newDelete(contentUri(authority, "reminders"))
                    .withSelection(CalendarContract.Reminders.EVENT_ID + "=?",
                            new String[] {String.valueOf(eventId)}).build());
            for (final CalendarEventModel.ReminderEntry reminder : model.reminders) {
                if (reminder != null) {
                    ops.add(ContentProviderOperation.newInsert(contentUri(authority, "reminders"))
                            .withValues(reminderValues(reminder))
                            .withValue(CalendarContract.Reminders.EVENT_ID, eventId).build());
                }
            }
            if (originalModel != null) {
                for (final String email : originalModel.attendees.keySet()) {
                    if (!model.attendees.containsKey(email)) {
                        ops.add(ContentProviderOperation.newDelete(contentUri(authority, "attendees"))
                                .withSelection(CalendarContract.Attendees.EVENT_ID + "=? AND "
                                                + CalendarContract.Attendees.ATTENDEE_EMAIL + "=?",
                                        new String[] {String.valueOf(eventId), email}).build());
                    }
                }
            }
            for (final CalendarEventModel.Attendee attendee : model.attendees.values()) {
                if (originalModel == null || !originalModel.attendees.containsKey(attendee.email)) {
                    ops.add(ContentProviderOperation.newInsert(contentUri(authority, "attendees"))
                            .withValues(attendeeValues(attendee))
                            .withValue(CalendarContract.Attendees.EVENT_ID, eventId).build());
                }
            }
        }
        service.startBatch(service.nextToken(), completionOf(conflictCallback), authority, ops, 0);
        return true;
    }

    /** The batch's cookie that hands its results to the save listener (none without one). */
    @Nullable
    private static AsyncQueryResultHandler completionOf(@Nullable final ConflictCallback callback) {
        if (callback == null) {
            return null;
        }
        return new AsyncQueryResultHandler() {
            @Override
            public void onQueryComplete(final int token, @Nullable final Object cookie, @Nullable final Cursor cursor) {
            }

            @Override
            public void onBatchComplete(final int token, final ContentProviderResult[] results) {
                callback.onResults(results);
                callback.run();
            }
        };
    }

    /**
     * Inserts imported events (the ICS viewer), one batch each, into the calendars their models
     * name. An event whose ICS uid its calendar provider already holds is skipped.
     *
     * @return one entry per event whose insert was queued (true), so an empty list means every
     *         event already stands in the calendar.
     */
    @NonNull
    public List<Boolean> insertEvents(@NonNull final List<CalendarEventModel> models,
            @NonNull final ContentOperationListener listener) {
        final List<Boolean> added = new ArrayList<>();
        final AsyncQueryService batchService = new AsyncQueryService(context) {
            @Override
            protected void onBatchComplete(int token, Object cookie, ContentProviderResult[] results) {
                listener.onBatchComplete(token, results);
            }
        };
        for (final CalendarEventModel model : models) {
            final String authority = authorityOf(model);
            if (authority == null || isImported(authority, model.icsUid)) {
                continue;
            }
            final ArrayList<ContentProviderOperation> ops = new ArrayList<>();
            addNewEvent(ops, authority, model, true);
            batchService.startBatch(batchService.nextToken(), null, authority, ops, 0);
            added.add(Boolean.TRUE);
        }
        return added;
    }

    /** The provider authority of the model's calendar (else of its event). */
    @Nullable
    private static String authorityOf(@NonNull final CalendarEventModel model) {
        final String source = !TextUtils.isEmpty(model.calendarUri) ? model.calendarUri : model.uri;
        return TextUtils.isEmpty(source) ? null : Uri.parse(source).getAuthority();
    }

    @NonNull
    private static Uri contentUri(@NonNull final String authority, @NonNull final String path) {
        return Uri.parse("content://" + authority + "/" + path);
    }

    private static long eventIdOf(@NonNull final CalendarEventModel model) {
        return model.id != -1 ? model.id : Long.parseLong(Uri.parse(model.uri).getLastPathSegment());
    }

    /** Whether the provider holds an event with this ICS uid (as IcsFileAttachmentViewer looks it up). */
    private boolean isImported(@NonNull final String authority, @Nullable final String icsUid) {
        if (TextUtils.isEmpty(icsUid)) {
            return false;
        }
        try (Cursor cursor = context.getContentResolver().query(contentUri(authority, "extendedproperties"),
                new String[] {CalendarContract.ExtendedProperties.EVENT_ID},
                CalendarContract.ExtendedProperties.NAME + "=? AND "
                        + CalendarContract.ExtendedProperties.VALUE + "=?",
                new String[] {ICS_UID, icsUid}, null)) {
            return cursor != null && cursor.moveToFirst();
        }
    }

    /** An insert of the event row with its reminders and attendees (and its ICS data when imported). */
    private static void addNewEvent(@NonNull final ArrayList<ContentProviderOperation> ops,
            @NonNull final String authority, @NonNull final CalendarEventModel model,
            final boolean imported) {
        final int eventIndex = ops.size();
        final ContentValues values = eventValues(model);
        values.put(CalendarContract.Events.HAS_ATTENDEE_DATA, 1);
        ops.add(ContentProviderOperation.newInsert(contentUri(authority, "events")).withValues(values).build());
        for (final CalendarEventModel.ReminderEntry reminder : model.reminders) {
            if (reminder != null) {
                ops.add(ContentProviderOperation.newInsert(contentUri(authority, "reminders"))
                        .withValues(reminderValues(reminder))
                        .withValueBackReference(CalendarContract.Reminders.EVENT_ID, eventIndex).build());
            }
        }
        for (final CalendarEventModel.Attendee attendee : model.attendees.values()) {
            ops.add(ContentProviderOperation.newInsert(contentUri(authority, "attendees"))
                    .withValues(attendeeValues(attendee))
                    .withValueBackReference(CalendarContract.Attendees.EVENT_ID, eventIndex).build());
        }
        if (imported && !TextUtils.isEmpty(model.icsUid)) {
            // Extended properties are written as the provider's sync adapter of the calendar's
            // account (the platform accepts them from no other caller).
            final Uri properties = contentUri(authority, "extendedproperties").buildUpon()
                    .appendQueryParameter(CalendarContract.CALLER_IS_SYNCADAPTER, "true")
                    .appendQueryParameter(CalendarContract.Calendars.ACCOUNT_NAME, model.accountName)
                    .appendQueryParameter(CalendarContract.Calendars.ACCOUNT_TYPE, model.accountType)
                    .build();
            ops.add(ContentProviderOperation.newInsert(properties)
                    .withValue(CalendarContract.ExtendedProperties.NAME, ICS_UID)
                    .withValue(CalendarContract.ExtendedProperties.VALUE, model.icsUid)
                    .withValueBackReference(CalendarContract.ExtendedProperties.EVENT_ID, eventIndex).build());
            ops.add(ContentProviderOperation.newInsert(properties)
                    .withValue(CalendarContract.ExtendedProperties.NAME, ICS_LAST_MODIFIED_TIME)
                    .withValue(CalendarContract.ExtendedProperties.VALUE,
                            String.valueOf(model.icsLastModifiedTime))
                    .withValueBackReference(CalendarContract.ExtendedProperties.EVENT_ID, eventIndex).build());
        }
    }

    /** The event row's values from the model (a recurring event takes its duration in place of an end). */
    @NonNull
    private static ContentValues eventValues(@NonNull final CalendarEventModel model) {
        final ContentValues values = new ContentValues();
        values.put(CalendarContract.Events.CALENDAR_ID, model.calendarId);
        values.put(CalendarContract.Events.TITLE, model.title);
        values.put(CalendarContract.Events.DESCRIPTION, model.description);
        values.put(CalendarContract.Events.EVENT_LOCATION, model.location);
        values.put(CalendarContract.Events.ALL_DAY, model.allDay ? 1 : 0);
        values.put(CalendarContract.Events.EVENT_TIMEZONE, model.allDay ? Time.TIMEZONE_UTC : model.timezone);
        values.put(CalendarContract.Events.DTSTART, model.startMillis);
        values.put(CalendarContract.Events.AVAILABILITY, model.availability);
        values.put(CalendarContract.Events.ACCESS_LEVEL, model.accessLevel);
        values.put(CalendarContract.Events.HAS_ALARM, model.reminders.isEmpty() ? 0 : 1);
        values.put(CalendarContract.Events.GUESTS_CAN_MODIFY, model.guestsCanModify ? 1 : 0);
        if (!TextUtils.isEmpty(model.organizer)) {
            values.put(CalendarContract.Events.ORGANIZER, model.organizer);
        }
        if (model.isEventColorInitialized()) {
            values.put(CalendarContract.Events.EVENT_COLOR, model.getEventColor());
        }
        if (TextUtils.isEmpty(model.rrule)) {
            values.putNull(CalendarContract.Events.RRULE);
            values.putNull(CalendarContract.Events.DURATION);
            values.put(CalendarContract.Events.DTEND, model.endMillis);
        } else {
            values.put(CalendarContract.Events.RRULE, model.rrule);
            values.putNull(CalendarContract.Events.DTEND);
            values.put(CalendarContract.Events.DURATION, !TextUtils.isEmpty(model.duration)
                    ? model.duration : "P" + Math.max(0, (model.endMillis - model.startMillis) / 1000) + "S");
        }
        return values;
    }

    @NonNull
    private static ContentValues reminderValues(@NonNull final CalendarEventModel.ReminderEntry reminder) {
        final ContentValues values = new ContentValues();
        values.put(CalendarContract.Reminders.MINUTES, reminder.getMinutes());
        values.put(CalendarContract.Reminders.METHOD, reminder.getMethod());
        return values;
    }

    @NonNull
    private static ContentValues attendeeValues(@NonNull final CalendarEventModel.Attendee attendee) {
        final ContentValues values = new ContentValues();
        values.put(CalendarContract.Attendees.ATTENDEE_NAME, attendee.name);
        values.put(CalendarContract.Attendees.ATTENDEE_EMAIL, attendee.email);
        values.put(CalendarContract.Attendees.ATTENDEE_STATUS, attendee.status);
        values.put(CalendarContract.Attendees.ATTENDEE_TYPE, attendee.type);
        return values;
    }

    /** The series' rule ending one second before the given instance (RFC 5545 UNTIL, in UTC). */
    @NonNull
    private static String rruleEndingBefore(@NonNull final String rrule, final long instanceStartMillis) {
        final EventRecurrence recurrence = new EventRecurrence();
        recurrence.parse(rrule);
        final Time until = new Time(Time.TIMEZONE_UTC);
        until.set(instanceStartMillis - 1000);
        recurrence.count = 0;
        recurrence.until = until.format2445();
        return recurrence.toString();
    }
}
