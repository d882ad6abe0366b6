/*
 * Loads one event from the calendar provider into two models in chained steps, each step an
 * AsyncQueryHandler query whose result comes back to onQueryComplete under its token. The caller
 * calls setQueryFlags (optional), then starts the TOKEN_EVENT query itself. The event row then
 * starts the attendees, reminders and calendar queries, and the calendar row starts the colours
 * query. Shared state is the pending bitmask, which done clears bit by bit, and the finished flag,
 * which lets the listener hear once. Both models are filled from the same cursors, and every
 * cursor is closed once its result has been handled.
 */
package com.jalvidor.calendar.event;

import android.content.AsyncQueryHandler;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.CalendarContract;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.jalvidor.calendar.CalendarEventModel;

import java.util.ArrayList;
import java.util.List;

/**
 * The event editor's loader: it reads an event the editor opens into its model and into the
 * original model (kept to tell what the user changed), the reverse of what
 * {@link EventConflictChecker} writes. The event row comes first (its query is started by the
 * caller, token {@link #TOKEN_EVENT} with {@link EventConflictChecker#EVENT_PROJECTION}); from it
 * the attendees, the reminders, the calendar and the calendar's event colours are read from the
 * same provider, each as the query flags ask. When all asked parts are read the listener hears
 * {@link QueryResultListener#onQuerySuccess()}; an event that cannot be read gives
 * {@link QueryResultListener#onQueryError()}. All values go in selection arguments.
 */
public class EventQueryHandler extends AsyncQueryHandler {

    /** Told once, when the event is read (or cannot be). */
    public interface QueryResultListener {
        void onQuerySuccess();

        void onQueryError();
    }

    /**
     * Each token is a distinct bit, so it names its query in onQueryComplete and its part in the
     * pending mask.
     */
    public static final int TOKEN_EVENT = 1;
    public static final int TOKEN_ATTENDEES = 1 << 1;
    public static final int TOKEN_REMINDERS = 1 << 2;
    public static final int TOKEN_CALENDARS = 1 << 3;
    public static final int TOKEN_COLORS = 1 << 4;
    /** The parts this loader reads; other bits of the query flags name none of them. */
    private static final int TOKEN_ALL = TOKEN_EVENT | TOKEN_ATTENDEES | TOKEN_REMINDERS
            | TOKEN_CALENDARS | TOKEN_COLORS;

    private static final String[] ATTENDEES_PROJECTION = new String[] {
            CalendarContract.Attendees.ATTENDEE_NAME,
            CalendarContract.Attendees.ATTENDEE_EMAIL,
            CalendarContract.Attendees.ATTENDEE_RELATIONSHIP,
            CalendarContract.Attendees.ATTENDEE_STATUS,
            CalendarContract.Attendees.ATTENDEE_TYPE,
    };

    private static final String[] REMINDERS_PROJECTION = new String[] {
            CalendarContract.Reminders.MINUTES,
            CalendarContract.Reminders.METHOD,
    };

    private static final String[] CALENDARS_PROJECTION = new String[] {
            CalendarContract.Calendars.CALENDAR_DISPLAY_NAME,
            CalendarContract.Calendars.ACCOUNT_NAME,
            CalendarContract.Calendars.ACCOUNT_TYPE,
            CalendarContract.Calendars.OWNER_ACCOUNT,
            CalendarContract.Calendars.CALENDAR_COLOR,
            CalendarContract.Calendars.CALENDAR_ACCESS_LEVEL,
            CalendarContract.Calendars.MAX_REMINDERS,
            CalendarContract.Calendars.ALLOWED_REMINDERS,
            CalendarContract.Calendars.ALLOWED_AVAILABILITY,
            CalendarContract.Calendars.ALLOWED_ATTENDEE_TYPES,
    };

    private static final String[] COLORS_PROJECTION = new String[] {
            CalendarContract.Colors.COLOR,
            CalendarContract.Colors.COLOR_KEY,
    };

    /**
     * A value of 0 (or any value not above 0) means readEvent takes the row's DTSTART or DTEND
     * instead.
     */
    private final long startMillis;
    private final long endMillis;
    private final CalendarEventModel model;
    /**
     * Filled from the same rows as the model, so the two start equal until the editor changes the
     * model.
     */
    private final CalendarEventModel originalModel;
    private final Uri eventUri;
    @Nullable
    private final List<CalendarEventModel.ReminderEntry> reminders;
    @Nullable
    private final QueryResultListener listener;

    /** The parts still to read. */
    private int pending = TOKEN_ALL;
    /**
     * Set by the first success or error; any later query result is then dropped, though its cursor
     * is still closed.
     */
    private boolean finished;

    /**
     * @param startMillis the opened instance's start (a recurring event's instance), or 0 to take
     *                    the event row's
     * @param endMillis   the opened instance's end, or 0 to take the event row's
     * @param reminders   reminders the editor already holds (a restored screen): they stand in
     *                    for the stored ones, which are then not read
     */
    public EventQueryHandler(@NonNull final Context context, final long startMillis,
            final long endMillis, @NonNull final CalendarEventModel model,
            @NonNull final CalendarEventModel originalModel, @NonNull final Uri eventUri,
            @Nullable final List<CalendarEventModel.ReminderEntry> reminders,
            @Nullable final QueryResultListener listener) {
        // AsyncQueryHandler hands results back on the looper of the thread that builds it, so it
        // must be built on a thread with a Looper, such as the main thread.
        super(context.getContentResolver());
        this.startMillis = startMillis;
        this.endMillis = endMillis;
        this.model = model;
        this.originalModel = originalModel;
        this.eventUri = eventUri;
        this.reminders = reminders;
        this.listener = listener;
    }

    /** Which parts to read (TOKEN_* bits); the event row is always read. */
    public void setQueryFlags(final int flags) {
        // Unknown bits are masked off and TOKEN_EVENT is forced on. For example, flags 0 give
        // pending 1, so only the row is read and success follows right after it. This must run
        // before the event row arrives, or the default of all parts stays in force.
        pending = (flags & TOKEN_ALL) | TOKEN_EVENT;
    }

    @Override
    protected void onQueryComplete(final int token, final Object cookie, final Cursor cursor) {
        try {
            // A late result after an error or after success changes neither model.
            if (finished) {
                return;
            }
            switch (token) {
                case TOKEN_EVENT:
                    onEventLoaded(cursor);
                    break;
                case TOKEN_ATTENDEES:
                    readAttendees(model, cursor);
                    // The same cursor is read twice; readAttendees rewinds it before each pass.
                    readAttendees(originalModel, cursor);
                    break;
                case TOKEN_REMINDERS:
                    readReminders(model, cursor);
                    readReminders(originalModel, cursor);
                    break;
                case TOKEN_CALENDARS:
                    readCalendar(model, cursor);
                    readCalendar(originalModel, cursor);
                    // The colours query needs the account that readCalendar has just stored, so it
                    // can only start here, before done clears the calendar bit.
                    if ((pending & TOKEN_COLORS) != 0) {
                        startColorsQuery();
                    }
                    break;
                case TOKEN_COLORS:
                    readColors(cursor);
                    break;
                default:
                    // An unknown token skips done, so pending is unchanged.
                    return;
            }
            // For example, with flags TOKEN_ATTENDEES | TOKEN_CALENDARS, pending starts at 11. The
            // row leaves 10, attendees leave 8, and the calendar leaves 0, which fires success.
            done(token);
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
    }

    /** The event row: both models take it, then the asked parts are queried. */
    private void onEventLoaded(@Nullable final Cursor cursor) {
        // A missing row ends the load at once: no other query is started and pending is left as it
        // is.
        if (cursor == null || !cursor.moveToFirst()) {
            finished = true;
            if (listener != null) {
                listener.onQueryError();
            }
            return;
        }
        readEvent(model, cursor);
        readEvent(originalModel, cursor);
        // The id comes from the row just read; if the row has no _ID value, the model's earlier id
        // stays.
        final String[] eventArgs = new String[] {String.valueOf(model.id)};
        if ((pending & TOKEN_ATTENDEES) != 0) {
            if (model.mHasAttendeeData) {
                startQuery(TOKEN_ATTENDEES, null, contentUri("attendees"), ATTENDEES_PROJECTION,
                        CalendarContract.Attendees.EVENT_ID + "=?", eventArgs, null);
            } else {
                // Without attendee data no query runs, and both models keep whatever attendees
                // they already held.
                pending &= ~TOKEN_ATTENDEES;
            }
        }
        if ((pending & TOKEN_REMINDERS) != 0) {
            if (reminders != null) {
                // Only the model takes a copy of the held reminders; originalModel keeps its own
                // list.
                model.reminders = new ArrayList<>(reminders);
                pending &= ~TOKEN_REMINDERS;
            } else if (model.hasAlarm) {
                // Sorted by minutes, so reminders arrive in ascending order.
                startQuery(TOKEN_REMINDERS, null, contentUri("reminders"), REMINDERS_PROJECTION,
                        CalendarContract.Reminders.EVENT_ID + "=?", eventArgs,
                        CalendarContract.Reminders.MINUTES);
            } else {
                pending &= ~TOKEN_REMINDERS;
            }
        }
        if ((pending & TOKEN_CALENDARS) != 0) {
            startQuery(TOKEN_CALENDARS, null, contentUri("calendars"), CALENDARS_PROJECTION,
                    CalendarContract.Calendars._ID + "=?",
                    new String[] {String.valueOf(model.calendarId)}, null);
        } else {
            // The colours are read for the calendar's account, which its row names.
            pending &= ~TOKEN_COLORS;
        }
    }

    private void startColorsQuery() {
        // Without both account name and type there is nothing to match. The bit is cleared here,
        // and the done call for the calendar that follows can then fire success.
        if (TextUtils.isEmpty(model.accountName) || TextUtils.isEmpty(model.accountType)) {
            pending &= ~TOKEN_COLORS;
            return;
        }
        startQuery(TOKEN_COLORS, null, contentUri("colors"), COLORS_PROJECTION,
                CalendarContract.Colors.ACCOUNT_NAME + "=? AND " + CalendarContract.Colors.ACCOUNT_TYPE
                        + "=? AND " + CalendarContract.Colors.COLOR_TYPE + "=?",
                new String[] {model.accountName, model.accountType,
                        String.valueOf(CalendarContract.Colors.TYPE_EVENT)}, null);
    }

    private void done(final int token) {
        pending &= ~token;
        // Success fires only when every asked part has cleared its bit, and at most once.
        if ((pending & TOKEN_ALL) == 0 && !finished) {
            finished = true;
            if (listener != null) {
                listener.onQuerySuccess();
            }
        }
    }

    /** The same provider's table (the event uri's authority). */
    @NonNull
    private Uri contentUri(@NonNull final String path) {
        return Uri.parse("content://" + eventUri.getAuthority() + "/" + path);
    }

    /** The columns of {@link EventConflictChecker#EVENT_PROJECTION}, by name. */
    private void readEvent(@NonNull final CalendarEventModel m, @NonNull final Cursor c) {
        // The uri is the one the loader was given, not one built from the row's id.
        m.uri = eventUri.toString();
        m.id = getLong(c, CalendarContract.Events._ID, m.id);
        m.title = getString(c, CalendarContract.Events.TITLE);
        m.description = getString(c, CalendarContract.Events.DESCRIPTION);
        m.location = getString(c, CalendarContract.Events.EVENT_LOCATION);
        m.allDay = getInt(c, CalendarContract.Events.ALL_DAY, 0) != 0;
        m.hasAlarm = getInt(c, CalendarContract.Events.HAS_ALARM, 0) != 0;
        m.calendarId = getLong(c, CalendarContract.Events.CALENDAR_ID, m.calendarId);
        m.timezone = getString(c, CalendarContract.Events.EVENT_TIMEZONE);
        m.rrule = getString(c, CalendarContract.Events.RRULE);
        m.duration = getString(c, CalendarContract.Events.DURATION);
        m.syncId = getString(c, CalendarContract.Events._SYNC_ID);
        m.availability = getInt(c, CalendarContract.Events.AVAILABILITY, m.availability);
        m.accessLevel = getInt(c, CalendarContract.Events.ACCESS_LEVEL, m.accessLevel);
        m.ownerAccount = getString(c, CalendarContract.Events.OWNER_ACCOUNT);
        m.mHasAttendeeData = getInt(c, CalendarContract.Events.HAS_ATTENDEE_DATA, 0) != 0;
        m.originalSyncId = getString(c, CalendarContract.Events.ORIGINAL_SYNC_ID);
        m.organizer = getString(c, CalendarContract.Events.ORGANIZER);
        // No organizer, or an organizer equal to the owner account (ignoring case), counts as the
        // user being the organizer.
        m.isOrganizer = m.organizer == null || m.organizer.equalsIgnoreCase(m.ownerAccount);
        m.guestsCanModify = getInt(c, CalendarContract.Events.GUESTS_CAN_MODIFY, 0) != 0;
        m.originalEventId = getLong(c, CalendarContract.Events.ORIGINAL_ID, m.originalEventId);
        m.eventStatus = getInt(c, CalendarContract.Events.STATUS, m.eventStatus);
        // Taken from the event row here, then replaced by the calendar row's value when the
        // calendar is read.
        m.mCalendarAccessLevel = getInt(c, CalendarContract.Events.CALENDAR_ACCESS_LEVEL,
                m.mCalendarAccessLevel);
        final int colorColumn = c.getColumnIndex(CalendarContract.Events.EVENT_COLOR);
        // A null colour leaves the model's event colour untouched.
        if (colorColumn >= 0 && !c.isNull(colorColumn)) {
            m.setEventColor(c.getInt(colorColumn));
        }

        // An opened instance keeps its own times; otherwise the row's start and its end (or, for a
        // series, its start plus its duration).
        final long rowStart = getLong(c, CalendarContract.Events.DTSTART, -1);
        // The opened instance's start is also kept as originalStartMillis, which
        // EventConflictChecker.saveEvent uses as the instance time when it writes an exception or
        // ends a series.
        m.startMillis = startMillis > 0 ? startMillis : rowStart;
        m.originalStartMillis = m.startMillis;
        long end = endMillis > 0 ? endMillis : getLong(c, CalendarContract.Events.DTEND, -1);
        // A series row has a null DTEND, so the end is computed. For example, start 3,600,000 with
        // DURATION "PT1H" gives end 7,200,000. An unknown start (-1) leaves the end as found.
        if (end <= 0 && m.startMillis > 0) {
            end = m.startMillis + durationMillis(m.duration);
        }
        m.endMillis = end;
        m.originalEndMillis = end;
    }

    private void readAttendees(@NonNull final CalendarEventModel m, @Nullable final Cursor c) {
        m.attendees.clear();
        if (c == null) {
            return;
        }
        // The cursor is rewound because each model takes a full pass over the same rows.
        c.moveToPosition(-1);
        while (c.moveToNext()) {
            final String email = getString(c, CalendarContract.Attendees.ATTENDEE_EMAIL);
            final int status = getInt(c, CalendarContract.Attendees.ATTENDEE_STATUS, 0);
            // The organizer is no invitee; the account's own row gives its answer.
            if (getInt(c, CalendarContract.Attendees.ATTENDEE_RELATIONSHIP, 0)
                    == CalendarContract.Attendees.RELATIONSHIP_ORGANIZER) {
                continue;
            }
            if (email != null && email.equalsIgnoreCase(m.ownerAccount)) {
                m.ownerAttendeeStatus = status;
                m.selfAttendeeStatus = status;
                continue;
            }
            // Rows without an address are dropped, since attendees are matched by address when
            // saved.
            if (TextUtils.isEmpty(email)) {
                continue;
            }
            m.addAttendee(new CalendarEventModel.Attendee(
                    getString(c, CalendarContract.Attendees.ATTENDEE_NAME), email, status, null, null,
                    false, getInt(c, CalendarContract.Attendees.ATTENDEE_TYPE, 0)));
        }
    }

    private void readReminders(@NonNull final CalendarEventModel m, @Nullable final Cursor c) {
        // A fresh list each time, so reading again never stacks duplicates.
        m.reminders = new ArrayList<>();
        if (c == null) {
            return;
        }
        c.moveToPosition(-1);
        while (c.moveToNext()) {
            m.reminders.add(CalendarEventModel.ReminderEntry.valueOf(
                    getInt(c, CalendarContract.Reminders.MINUTES, 0),
                    getInt(c, CalendarContract.Reminders.METHOD, CalendarContract.Reminders.METHOD_DEFAULT)));
        }
    }

    private void readCalendar(@NonNull final CalendarEventModel m, @Nullable final Cursor c) {
        if (c == null || !c.moveToFirst()) {
            return;
        }
        // Built from the event's calendar id on the same provider;
        // EventConflictChecker.authorityOf prefers this uri when it picks the provider to write
        // to.
        m.calendarUri = contentUri("calendars/" + m.calendarId).toString();
        final String displayName = getString(c, CalendarContract.Calendars.CALENDAR_DISPLAY_NAME);
        m.calendarDisplayName = displayName != null ? displayName : "";
        m.accountName = getString(c, CalendarContract.Calendars.ACCOUNT_NAME);
        m.accountType = getString(c, CalendarContract.Calendars.ACCOUNT_TYPE);
        // The event row's owner account wins, and the calendar's owner only fills a gap.
        if (TextUtils.isEmpty(m.ownerAccount)) {
            m.ownerAccount = getString(c, CalendarContract.Calendars.OWNER_ACCOUNT);
        }
        m.setCalendarColor(getInt(c, CalendarContract.Calendars.CALENDAR_COLOR, m.getCalendarColor()));
        m.mCalendarAccessLevel = getInt(c, CalendarContract.Calendars.CALENDAR_ACCESS_LEVEL,
                m.mCalendarAccessLevel);
        m.maxReminders = getInt(c, CalendarContract.Calendars.MAX_REMINDERS, m.maxReminders);
        m.allowedReminders = getString(c, CalendarContract.Calendars.ALLOWED_REMINDERS);
        m.allowedAvailability = getString(c, CalendarContract.Calendars.ALLOWED_AVAILABILITY);
        m.allowedAttendeeTypes = getString(c, CalendarContract.Calendars.ALLOWED_ATTENDEE_TYPES);
    }

    private void readColors(@Nullable final Cursor c) {
        if (c == null) {
            return;
        }
        // Both arrays are sized to the row count. Column 0 is COLOR and column 1 is COLOR_KEY, in
        // the order of COLORS_PROJECTION.
        final int[] colors = new int[c.getCount()];
        final int[] keys = new int[c.getCount()];
        int i = 0;
        c.moveToPosition(-1);
        while (c.moveToNext()) {
            keys[i] = c.getInt(1);
            colors[i++] = c.getInt(0);
        }
        model.setCalendarEventColors(colors);
        originalModel.setCalendarEventColors(colors);
        model.setCalendarEventColorKeys(keys);
        originalModel.setCalendarEventColorKeys(keys);
    }

    /**
     * An RFC 5545 duration as the provider keeps it (P[n]W, P[n]D, PT[n]H[n]M[n]S, or P[n]S as
     * {@link EventConflictChecker} writes it), in milliseconds; 0 when absent or unreadable.
     */
    static long durationMillis(@Nullable final String duration) {
        // Worked example: "P1DT2H" gives 86,400 + 7,200 = 93,600 seconds, which is 93,600,000 ms.
        // "-PT15M" gives -900,000 ms, and lowercase text is accepted after toUpperCase.
        if (TextUtils.isEmpty(duration)) {
            return 0;
        }
        String text = duration.trim().toUpperCase(java.util.Locale.US);
        int sign = 1;
        if (text.startsWith("-") || text.startsWith("+")) {
            sign = text.charAt(0) == '-' ? -1 : 1;
            text = text.substring(1);
        }
        if (!text.startsWith("P")) {
            return 0;
        }
        long seconds = 0;
        long number = 0;
        boolean hasNumber = false;
        // Digits build up a number until a unit letter adds it and resets it. Trailing digits with
        // no unit are dropped, so "P5" gives 0.
        for (int i = 1; i < text.length(); i++) {
            final char ch = text.charAt(i);
            if (Character.isDigit(ch)) {
                number = number * 10 + (ch - '0');
                hasNumber = true;
                continue;
            }
            if (ch == 'T') {
                // The T is only skipped, so an M counts as minutes whether it comes before or
                // after T.
                continue;
            }
            if (!hasNumber) {
                // A unit with no number before it (for example "PM") makes the whole value 0.
                return 0;
            }
            switch (ch) {
                case 'W':
                    seconds += number * 7 * 24 * 3600;
                    break;
                case 'D':
                    seconds += number * 24 * 3600;
                    break;
                case 'H':
                    seconds += number * 3600;
                    break;
                case 'M':
                    seconds += number * 60;
                    break;
                case 'S':
                    seconds += number;
                    break;
                default:
                    // Any other letter, such as Y, makes the whole value 0 rather than a partial
                    // sum.
                    return 0;
            }
            number = 0;
            hasNumber = false;
        }
        return sign * seconds * 1000;
    }

    @Nullable
    private static String getString(@NonNull final Cursor c, @NonNull final String column) {
        // A column missing from the projection gives index -1, which is treated like a null value.
        final int index = c.getColumnIndex(column);
        return index < 0 || c.isNull(index) ? null : c.getString(index);
    }

    private static int getInt(@NonNull final Cursor c, @NonNull final String column, final int fallback) {
        final int index = c.getColumnIndex(column);
        return index < 0 || c.isNull(index) ? fallback : c.getInt(index);
    }

    private static long getLong(@NonNull final Cursor c, @NonNull final String column, final long fallback) {
        final int index = c.getColumnIndex(column);
        return index < 0 || c.isNull(index) ? fallback : c.getLong(index);
    }
}
