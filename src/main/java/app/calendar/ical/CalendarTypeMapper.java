package app.calendar.ical;

import android.content.ContentUris;
import android.content.Context;
import android.database.Cursor;
import android.graphics.Color;
import android.net.Uri;
import android.provider.CalendarContract;
import android.text.TextUtils;

import biweekly.ICalVersion;
import biweekly.ICalendar;
import biweekly.component.VAlarm;
import biweekly.component.VEvent;
import biweekly.component.VTimezone;
import biweekly.io.ParseContext;
import biweekly.io.TimezoneAssignment;
import biweekly.io.TimezoneInfo;
import biweekly.io.WriteContext;
import biweekly.io.scribe.property.ExceptionDatesScribe;
import biweekly.io.scribe.property.ExceptionRuleScribe;
import biweekly.io.scribe.property.RecurrenceDatesScribe;
import biweekly.io.scribe.property.RecurrenceRuleScribe;
import biweekly.io.text.ICalReader;
import biweekly.io.text.ICalWriter;
import biweekly.parameter.ICalParameters;
import biweekly.parameter.ParticipationLevel;
import biweekly.parameter.ParticipationStatus;
import biweekly.parameter.Related;
import biweekly.parameter.Role;
import biweekly.property.Action;
import biweekly.property.Attendee;
import biweekly.property.Classification;
import biweekly.property.DateEnd;
import biweekly.property.DateStart;
import biweekly.property.ExceptionDates;
import biweekly.property.ExceptionRule;
import biweekly.property.Organizer;
import biweekly.property.RecurrenceDates;
import biweekly.property.RecurrenceRule;
import biweekly.property.Status;
import biweekly.property.Transparency;
import biweekly.property.Trigger;
import biweekly.property.ValuedProperty;
import biweekly.util.ICalDate;

import com.jalvidor.common.calendar.DateException;
import com.jalvidor.email.calendar.dav.CalDavCalendar;
import com.jalvidor.common.logging.LogTags;
import com.jalvidor.emailcommon.provider.Account;

import app.di4.AppComponent;
import app.logging11.Logger2;

import annotation2.Keep2;
import annotation2.NonNull2;
import annotation2.Nullable;

import calendar.duration.DurationParser;
import com.jalvidor.common.calendar.contract.CalendarUris;

import java.io.IOException;
import java.io.StringWriter;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;
import java.util.UUID;

/**
 * Maps iCal types to the corresponding CalendarContract codes and vice versa, and converts between
 * local events and iCal data.
 */
public class CalendarTypeMapper {

    /**
     * Translates an alarm action code to an {@link Action}.
     *
     * @param action a {@code CalendarContract} alarm type.
     *
     * @return an {@code Action}, which has a 1:1 mapping with the alarm action code.
     */
    public static Action actionFromCode(final int action) {
        // Only the one listed code maps to an email action. Every other code, unknown ones
        // included, yields a display action.
        switch (action) {
            case CalendarContract.Attendees.TYPE_OPTIONAL:
                return Action.email();
            case CalendarContract.Reminders.METHOD_DEFAULT:
            case CalendarContract.Reminders.METHOD_ALERT:
            default:
                return Action.display();
        }
    }

    /**
     * Translates an attendee relationship to an {@link Role}.
     *
     * @param relationship a {@code CalendarContract} attendee relationship.
     *
     * @return an {@code Role}, which has a 1:1 mapping with the attendee relationship.
     */
    public static Role roleFromCode(final int relationship) {
        // Any relationship other than organizer, including unknown codes, maps to ATTENDEE.
        switch (relationship) {
            case CalendarContract.Attendees.RELATIONSHIP_ORGANIZER:
                return Role.ORGANIZER;
            case CalendarContract.Attendees.RELATIONSHIP_ATTENDEE:
            default:
                return Role.ATTENDEE;
        }
    }

    /**
     * Translates an event status to an {@link Status}.
     *
     * @param status a {@code CalendarContract} event status.
     *
     * @return an {@code Status}, which has a 1:1 mapping with the event status.
     */
    public static Status statusFromCode(final int status) {
        switch (status) {
            case CalendarContract.Events.STATUS_TENTATIVE:
                return Status.tentative();
            case CalendarContract.Events.STATUS_CONFIRMED:
                return Status.confirmed();
            case CalendarContract.Events.STATUS_CANCELED:
                return Status.cancelled();
        }
        // Unrecognised status codes fall back to confirmed, so the result is never null.
        return Status.confirmed();
    }

    /**
     * Translates a participation level code to an {@link ParticipationLevel}.
     *
     * @param level a {@code CalendarContract} participation level code.
     *
     * @return an {@code ParticipationLevel}, which has a 1:1 mapping with the attendee type.
     */
    public static ParticipationLevel participationLevelFromCode(final int level) {
        switch (level) {
            case CalendarContract.Attendees.TYPE_REQUIRED:
                return ParticipationLevel.REQUIRED;
            case CalendarContract.Attendees.TYPE_OPTIONAL:
                return ParticipationLevel.OPTIONAL;
        }
        // Returns null for TYPE_NONE and for any unknown code. buildVEvent passes that null
        // straight to the attendee.
        return null;
    }

    /**
     * Builds a {@link TimeZone} using data from iCal data string, falling back to the system default
     * if no timezone data is present.
     *
     * @param icalString the iCal String.
     *
     * @return the {@link TimeZone} from the iCal String.
     *
     * @throws IOException iCal parsing error, see {@link biweekly.io.text.ICalReader}.
     */
    @NonNull2
    public static TimeZone parseTimeZone(@NonNull2 final String icalString) throws IOException {
        return parseTimeZoneOrDefault(icalString, TimeZone.getDefault());
    }

    /**
     * Attempt to build a {@link TimeZone} using data from the iCal data string, falling back to the
     * specified default.
     *
     * @param icalString the iCal String.
     * @param defaultTz the default {@link TimeZone}.
     *
     * @return the {@link TimeZone} from the iCal String, or the default if no timezone data found.
     *
     * @throws IOException iCal parsing error, see {@link biweekly.io.text.ICalReader}.
     */
    @NonNull2
    public static TimeZone parseTimeZoneOrDefault(@NonNull2 final String icalString,
            final TimeZone defaultTz) throws IOException {
        // The fallback is returned unchanged when the data has no VTIMEZONE or the first one has
        // no TZID.
        TimeZone tz = defaultTz;
        ICalReader reader = new ICalReader(icalString);
        try {
            ICalendar ical = reader.readNext();
            TimezoneInfo timeZoneInformation = ical.getTimezoneInfo();
            Iterator<VTimezone> tzIterator = timeZoneInformation.getComponents().iterator();

            // Only the first VTIMEZONE is consulted. Any further ones are ignored.
            if (tzIterator.hasNext()) {
                VTimezone vTimeZone = tzIterator.next();
                ValuedProperty<String> tzProperty = vTimeZone.getTimezoneId();
                if (tzProperty != null) {
                    // TimeZone.getTimeZone returns GMT, not null, for an ID it does not recognise.
                    // Such an ID therefore yields GMT rather than the fallback.
                    TimeZone parsed = TimeZone.getTimeZone(tzProperty.getValue());
                    tz = parsed != null ? parsed : tz;
                }
            }
        } finally {
            // The reader is closed even when parsing throws, and the IOException still propagates.
            reader.close();
        }
        return tz;
    }

    /**
     * Determine if the specified calendar is something other than the default Google calendar type.
     *
     * @param account the account containing the calendar.
     * @param context the {@link Context}.
     * @param calendarId the calendar's local id.
     *
     * @return {@code true} if the account is flagged as managed or CalDAV is enabled, and the
     * calendar is not of the default Google calendar type, {@code com.google}. Otherwise
     * {@code false}.
     */
    public static boolean isNonGoogleCalendar(@NonNull2 final Account account, @NonNull2 final Context context,
            final long calendarId) {
        // When the account is neither managed nor CalDAV-enabled, the calendar is treated as
        // Google without querying the provider.
        if (! account.isManaged() && ! AppComponent.getInstance().calDavUtility().isCalDavEnabled(context)) {
            return false;
        }

        Uri calendarUri = ContentUris.withAppendedId(CalendarUris.getCalendarsUri(account), calendarId);

        Cursor cursor = context.getContentResolver().query(calendarUri,
                new String[] { CalendarContract.Calendars.ACCOUNT_TYPE }, null, null, null);

        // A missing cursor, like a missing row below, yields false.
        if (cursor == null) {
            return false;
        }

        try {
            if (cursor.moveToFirst()) {
                // The match is case-insensitive. A null ACCOUNT_TYPE compares unequal, so it
                // counts as non-Google.
                return !"com.google".equalsIgnoreCase(cursor.getString(0));
            }
        } finally {
            cursor.close();
        }

        return false;
    }

    /**
     * Determine if a timezone other than UTC or GMT is present.
     *
     * @param timeZone the timezone.
     *
     * @return {@code true} if there is a {@link TimeZone} present that is not GMT or UTC, otherwise
     * {@code false}.
     */
    public static boolean isCustomTimeZone(final TimeZone timeZone) {
        // A null zone counts as no custom zone. Any zone equal to UTC or GMT also yields false.
        return timeZone != null && !timeZone.equals(TimeZone.getTimeZone("UTC"))
                && !timeZone.equals(TimeZone.getTimeZone("GMT"));
    }

    /**
     * Maps an iCal action type to a CalendarContract alarm type code.
     *
     * @param action the {@code VAlarm} action type.
     *
     * @return the alarm method code, or -1 if the action is not supported.
     */
    public static int actionCode(@NonNull2 final Action action) {
        // -1 marks an unsupported action. applyVEventFields drops alarms that map to it.
        if (action.isDisplay()) {
            return CalendarContract.Reminders.METHOD_ALERT;
        } else if (action.isEmail()) {
            return CalendarContract.Reminders.METHOD_EMAIL;
        }
        return -1;
    }

    /**
     * Maps an {@link Classification} to a CalendarContract access level code.
     *
     * @param classification the iCal classification.
     *
     * @return the CalendarContract access level.
     */
    public static int classificationCode(@NonNull2 final Classification classification) {
        if (classification.isPrivate()) {
            return CalendarContract.Events.ACCESS_PRIVATE;
        } else if (classification.isPublic()) {
            return CalendarContract.Events.ACCESS_PUBLIC;
        } else if (classification.isConfidential()) {
            return CalendarContract.Events.ACCESS_CONFIDENTIAL;
        }
        // Absent or unrecognised classification values map to ACCESS_DEFAULT.
        return CalendarContract.Events.ACCESS_DEFAULT;
    }

    /**
     * Maps a {@link ParticipationLevel} to the CalendarContract attendee type code.
     *
     * @param level the participation level.
     *
     * @return the CalendarContract attendee type.
     */
    public static int levelCode(@NonNull2 final ParticipationLevel level) {
        if (level.equals(ParticipationLevel.OPTIONAL)) {
            return CalendarContract.Attendees.TYPE_OPTIONAL;
        }
        if (level.equals(ParticipationLevel.REQUIRED)) {
            return CalendarContract.Attendees.TYPE_REQUIRED;
        }
        // Any other level yields TYPE_NONE.
        return CalendarContract.Attendees.TYPE_NONE;
    }

    /**
     * Maps an {@link ParticipationStatus} to the CalendarContract attendee status code.
     *
     * @param participationStatus the iCal participation status.
     *
     * @return the CalendarContract attendee status code.
     */
    public static int participationStatusCode(@NonNull2 final ParticipationStatus participationStatus) {
        // This is the reverse of participationStatusFromCode: NEEDS_ACTION pairs with
        // ATTENDEE_STATUS_INVITED. Anything unrecognised becomes ATTENDEE_STATUS_NONE, which
        // participationStatusFromCode maps back to null.
        if (participationStatus.equals(ParticipationStatus.ACCEPTED)) {
            return CalendarContract.Attendees.ATTENDEE_STATUS_ACCEPTED;
        }
        if (participationStatus.equals(ParticipationStatus.TENTATIVE)) {
            return CalendarContract.Attendees.ATTENDEE_STATUS_TENTATIVE;
        }
        if (participationStatus.equals(ParticipationStatus.DECLINED)) {
            return CalendarContract.Attendees.ATTENDEE_STATUS_DECLINED;
        }
        if (participationStatus.equals(ParticipationStatus.NEEDS_ACTION)) {
            return CalendarContract.Attendees.ATTENDEE_STATUS_INVITED;
        }
        return CalendarContract.Attendees.ATTENDEE_STATUS_NONE;
    }

    /**
     * Maps a {@link Role} to the CalendarContract attendee relationship code.
     *
     * @param role the iCal attendee role.
     *
     * @return the CalendarContract attendee relationship code.
     */
    public static int roleCode(@NonNull2 final Role role) {
        if (role.equals(Role.ORGANIZER)) {
            return CalendarContract.Attendees.RELATIONSHIP_ORGANIZER;
        }
        return CalendarContract.Attendees.RELATIONSHIP_ATTENDEE;
    }

    /**
     * Maps a {@link Status} to the CalendarContract event status code.
     *
     * @param status the iCAL event status code.
     *
     * @return the CalendarContract event status code.
     */
    public static int statusCode(@NonNull2 final Status status) {
        // Only cancelled and tentative are distinguished. Every other status, custom ones
        // included, is stored as confirmed.
        if (status.isCancelled()) {
            return CalendarContract.Events.STATUS_CANCELED;
        }
        if (status.isTentative()) {
            return CalendarContract.Events.STATUS_TENTATIVE;
        }
        return CalendarContract.Events.STATUS_CONFIRMED;
    }

    /**
     * Maps a {@link Transparency} to the CalendarContract availability status code.
     *
     * @param transparency the iCal transparency type.
     *
     * @return the CalendarContract availability.
     */
    public static int transparencyCode(@NonNull2 final Transparency transparency) {
        // Only transparent counts as free. Opaque and any other value count as busy.
        return transparency.isTransparent() ? CalendarContract.Events.AVAILABILITY_FREE :
                CalendarContract.Events.AVAILABILITY_BUSY;
    }

    /**
     * Maps an {@link Trigger} to an alarm offset in minutes.
     *
     * @param event the event for this alarm.
     * @param alarm the trigger for this alarm.
     *
     * @return the trigger offset in minutes, positive indicates before the event start time.
     */
    public static int alarmOffsetMinutes(@NonNull2 final CalDavEventBase event, @NonNull2 final Trigger alarm) {
        // The offset stays 0, an alarm at the start, when the trigger has neither a duration nor a
        // usable absolute date.
        long offset = 0L;
        if (alarm.getDuration() != null) {
            // The duration is negated so that a trigger before the start gives a positive offset.
            // For example, -PT15M is -900000 ms, giving 15.
            offset = -alarm.getDuration().toMillis();
        } else if (alarm.getDate() != null && event.getStartDate() != null) {
            // For an absolute trigger, a 10:00 start with a 09:30 alarm gives 1800000 ms, i.e. 30.
            // This needs the event start, which applyVEventFields sets before converting alarms.
            offset = event.getStartDate().getTime() - alarm.getDate().getTime();
        }
        // Integer division truncates toward zero, so 90 seconds gives 1 and -90 seconds gives -1.
        return (int) (offset / (60 * 1000));
    }

    /**
     * Get the full path calendar iCal file name.
     *
     * @param calendar the calendar.
     * @param uid the event UID.
     *
     * @return the file name.
     */
    @NonNull2
    public static String icalFileName(@NonNull2 final CalDavCalendar calendar, @NonNull2 final String uid) {
        // No separator is inserted. The calendar collection's href "/cal/" and uid "abc" give
        // "/cal/abc.ics", so the href must already end with one.
        return String.format(Locale.US, "%s%s.ics", calendar.getHref(), uid);
    }

    /**
     * Generate a random unique identifier for a VEVENT.
     *
     * @param emailAddress a full sender email address.
     *
     * @return the generated UID.
     */
    @NonNull2
    public static String generateUid(@NonNull2 final String emailAddress) {
        // split drops trailing empty strings, so "a@" yields one part and "a@b@c" three. Both are
        // rejected.
        String[] parts = emailAddress.split("@");
        if (parts.length != 2) {
            throw new IllegalArgumentException("Invalid email address");
        }
        return String.format(Locale.US, "%s@%s", UUID.randomUUID().toString(), parts[1]);
    }

    /**
     * Build the iCal data object valid representation of a local event.
     *
     * @param calDavEvent the local event.
     * @param method the iCal METHOD, or {@code null} for none.
     *
     * @return the iCal data {@code String} representation of this {@link CalDavEvent}.
     *
     * @throws IOException iCal writing error, see {@link ICalWriter}.
     */
    @NonNull2
    public static String toIcalString(@NonNull2 final CalDavEvent calDavEvent, @Nullable final String method)
            throws IOException {
        // One TimezoneInfo is shared by the master and every exception VEVENT, so the zone
        // assignments for all of them end up in the same calendar.
        TimezoneInfo tzi = new TimezoneInfo();

        ICalendar ical = new ICalendar();
        ical.setProductId("-//Example//Example Mail for Android//EN");

        if (method != null) {
            ical.setMethod(method);
        }

        // The master VEVENT is added first. parseIcalEvents treats the first VEVENT as the master
        // and every later one as an exception.
        VEvent vEvent = buildRecurringVEvent(calDavEvent, tzi);
        ical.addEvent(vEvent);

        List<CalDavEventException> exceptions = calDavEvent.getExceptions();
        // getExceptions must not return null. An empty list yields a calendar holding only the
        // master.
        for (CalDavEventException exception : exceptions) {
            vEvent = buildExceptionVEvent(exception, tzi);
            ical.addEvent(vEvent);
        }

        // The initial capacity is 1024 chars, and the buffer grows as needed.
        StringWriter stringWriter = new StringWriter(1 << 10);
        ICalWriter writer = new ICalWriter(stringWriter, ICalVersion.V2_0);
        // The zone assignments must be attached before writing, so the writer can emit the
        // VTIMEZONE blocks and TZID parameters.
        ical.setTimezoneInfo(tzi);
        writer.write(ical);
        writer.flush();

        return stringWriter.toString();
    }

    /**
     * Build an iCal VEVENT element, including its recurrence data, from a local
     * {@link CalDavEvent}.
     *
     * @param event the local {@link CalDavEvent} event.
     * @param tzi the {@link TimezoneInfo} object containing one or more {@link VTimezone} elements.
     *
     * @return the created {@code VEvent}.
     *
     * @throws IOException if generating the timezone data fails.
     */
    public static VEvent buildRecurringVEvent(final CalDavEvent event,
            final TimezoneInfo tzi) throws IOException {

        // Common fields and zone assignments come first. The recurrence properties are layered on
        // top.
        VEvent vEvent = buildVEvent(event, tzi);

        // The stored RRULE, RDATE, EXRULE and EXDATE strings are parsed as iCal 2.0 property
        // values. Each one is added only when its string is non-null.
        ICalParameters parameters = new ICalParameters();
        ParseContext parseContext = new ParseContext();
        parseContext.setVersion(ICalVersion.V2_0);

        if (event.getRrule() != null) {
            vEvent.setRecurrenceRule(new RecurrenceRuleScribe().parseText(event.getRrule(), null,
                    parameters, parseContext));
        }

        if (event.getRdate() != null) {
            vEvent.addRecurrenceDates(new RecurrenceDatesScribe().parseText(event.getRdate(), null,
                    parameters, parseContext));
        }

        if (event.getExrule() != null) {
            vEvent.addExceptionRule(new ExceptionRuleScribe().parseText(event.getExrule(), null,
                    parameters, parseContext));
        }

        if (event.getExdate() != null) {
            vEvent.addExceptionDates(new ExceptionDatesScribe().parseText(event.getExdate(), null,
                    parameters, parseContext));
        }

        return vEvent;
    }

    /**
     * Build a VEVENT element from the specified {@link CalDavEventBase}.
     *
     * @param event the {@link CalDavEventBase}.
     * @param tzi the {@link TimezoneInfo} that can contain one or more {@link VTimezone} elements.
     *
     * @return the created {@code VEvent}.
     *
     * @throws IOException if generating the timezone data fails.
     */
    public static VEvent buildVEvent(final CalDavEventBase event, final TimezoneInfo tzi)
            throws IOException {

        VEvent vEvent = new VEvent();

        // Field assignments
        vEvent.setUid(event.getUid());
        vEvent.setOrganizer(event.getOrganizer());
        vEvent.setSummary(event.getTitle());
        vEvent.setDescription(event.getDescription());
        vEvent.setLocation(event.getLocation());
        vEvent.setSequence(event.getSequence());
        vEvent.setStatus(statusFromCode(event.getEventStatus()));
        // classificationFromCode returns null for ACCESS_DEFAULT and unknown codes, and that null
        // is passed to the VEvent as is.
        vEvent.setClassification(classificationFromCode(event.getAccessLevel()));
        vEvent.setTransparency(transparencyFromCode(event.getAvailability()));

        if (event.getStartDate() != null) {
            // The second argument says whether the value has a time. All-day events are written as
            // date-only values.
            vEvent.setDateStart(new DateStart(event.getStartDate(), !event.isAllDay()));
        }

        if (event.getEndDate() != null) {
            vEvent.setDateEnd(new DateEnd(event.getEndDate(), !event.isAllDay()));
        }

        if (event.getDuration() != null) {
            // The stored duration string must be in biweekly's Duration syntax.
            vEvent.setDuration(biweekly.util.Duration.parse(event.getDuration()));
        }

        for (EventAttendee eventAttendee : event.getAttendees()) {
            Attendee attendee = new Attendee(eventAttendee.getName(), eventAttendee.getEmail());
            attendee.setRole(roleFromCode(eventAttendee.getRole()));
            // This passes null when the level code has no mapping. The status below behaves the
            // same way.
            attendee.setParticipationLevel(
                    participationLevelFromCode(eventAttendee.getParticipationLevel()));
            attendee.setParticipationStatus(
                    participationStatusFromCode(eventAttendee.getParticipationStatus()));

            vEvent.addAttendee(attendee);
        }

        for (EventAlarm eventAlarm : event.getAlarms()) {
            // The stored trigger is in minutes before the start. alarmTrigger turns it into a
            // duration relative to the start.
            VAlarm vAlarm = new VAlarm(actionFromCode(eventAlarm.getAction()),
                    alarmTrigger(eventAlarm.getTrigger()));
            vEvent.addAlarm(vAlarm);
        }

        // UTC, GMT and a null zone get no assignment, so their dates are written without a zone
        // entry in tzi.
        if (isCustomTimeZone(event.getTimeZone())) {
            try {
                TimezoneAssignment tzAssignment = createTimezoneAssignment(event.getTimeZone());
                if (event.getStartDate() != null) {
                    // Assignments are keyed by the property object, so they can only be made after
                    // DTSTART and DTEND exist on the VEvent.
                    tzi.setTimezone(vEvent.getDateStart(), tzAssignment);
                }

                if (event.getEndDate() != null) {
                    tzi.setTimezone(vEvent.getDateEnd(), tzAssignment);
                }
            } catch (IllegalArgumentException e) {
                // IllegalArgumentException is a RuntimeException, so it must be caught before the
                // general clause. An unrecognised zone is logged, and the event is still written
                // without it.
                Logger2.errorWithThrowable(LogTags.BASE_TAG, e,
                        "Unrecognized timezone: " + event.getTimeZone().getID());
            } catch (RuntimeException e) {
                // An IOException wrapped in a runtime exception is unwrapped so callers see the
                // declared IOException. Other runtime exceptions are rethrown unchanged.
                if (e.getCause() instanceof IOException) {
                    throw (IOException) e.getCause();
                }
                throw e;
            }
        }

        return vEvent;
    }

    /**
     * Build a VEVENT element from the specified {@link CalDavEventException}.
     *
     * @param event the {@link CalDavEventException}.
     * @param tzi the {@link TimezoneInfo} that can contain one or more {@link VTimezone} elements.
     *
     * @return the created {@code VEvent}.
     *
     * @throws IOException if generating the timezone data fails.
     */
    public static VEvent buildExceptionVEvent(final CalDavEventException event,
            final TimezoneInfo tzi) throws IOException {
        VEvent vEvent = buildVEvent(event, tzi);

        Date recurrenceTime = event.getOriginalInstanceTime();
        if (recurrenceTime != null) {
            // RECURRENCE-ID names the master instance this exception replaces. Without an original
            // time it is omitted.
            vEvent.setRecurrenceId(event.getOriginalInstanceTime());

            // This uses the same zone handling as the dates in buildVEvent, but here a wrapped
            // IOException is not unwrapped.
            if (isCustomTimeZone(event.getTimeZone())) {
                try {
                    TimezoneAssignment tzAssignment = createTimezoneAssignment(event.getTimeZone());
                    tzi.setTimezone(vEvent.getRecurrenceId(), tzAssignment);
                } catch (IllegalArgumentException e) {
                    Logger2.errorWithThrowable(LogTags.BASE_TAG, e,
                            "Unrecognized timezone: " + event.getTimeZone().getID());
                }
            }
        }

        return vEvent;
    }

    /**
     * Retrieve the MIME {@code text/calendar} part for the specified local event.
     *
     * @param event the local event.
     *
     * @return the calendar MIME part block.
     */
    @Nullable
    public static String toRequestIcal(@NonNull2 final CalDavEvent event) {
        try {
            // Any failure, runtime ones included, is logged and turned into null.
            return toIcalString(event, "REQUEST");
        } catch (Exception e) {
            Logger2.errorWithThrowable(LogTags.BASE_TAG, e, "Failed to retrieve calendar part for event");
            return null;
        }
    }

    /**
     * Retrieve the event for the specified event ID and its detailed attendee data. If the
     * event is a meeting the attendees will be stored in the {@link CalDavEvent#getAttendees()}.
     *
     * @param account the email account.
     * @param context the {@link Context}.
     * @param eventId the ID of the CalDAV event.
     *
     * @return the {@link CalDavEvent} along with any attendees or {@code null} if not found.
     */
    @Nullable
    public static CalDavEvent loadEvent(@NonNull2 final Account account, @NonNull2 final Context context,
            final long eventId) {
        // Negative IDs are rejected without a query.
        if (eventId < 0) {
            return null;
        }

        // This is the same gate as in isNonGoogleCalendar.
        if (! account.isManaged() && ! AppComponent.getInstance().calDavUtility().isCalDavEnabled(context)) {
            return null;
        }

        CalDavEvent event = null;
        Uri eventUri = ContentUris.withAppendedId(CalendarUris.getEventsUri(account), eventId);
        Cursor cursor = context.getContentResolver().query(eventUri,
                CalDavEvent.COLUMNS2, null, null, null);
        if (cursor != null) {
            try {
                if (cursor.moveToFirst()) {
                    event = new CalDavEvent(cursor);
                    // Attendees are queried only when the event row exists, matched on the loaded
                    // event's own ID.
                    Cursor attendeeCursor = context.getContentResolver().query(
                            CalendarUris.getAttendeesUri(account),
                            EventAttendee.COLUMNS, "event_id=? ",
                            new String[] { String.valueOf(event.getEventId()) }, null);
                    if (attendeeCursor != null) {
                        try {
                            while (attendeeCursor.moveToNext()) {
                                event.addAttendee(new EventAttendee(attendeeCursor));
                            }
                        } finally {
                            attendeeCursor.close();
                        }
                    }
                }
            } finally {
                cursor.close();
            }
        }
        return event;
    }

    /**
     * Generate a {@link Trigger} object from the specified alarm offset time value.
     *
     * @param minutes the number of minutes before the event start at which the trigger occurs.
     *
     * @return the trigger.
     */
    public static Trigger alarmTrigger(final int minutes) {
        // For example, 15 minutes gives -900000 ms, i.e. -PT15M relative to the start.
        // alarmOffsetMinutes reverses this.
        return new Trigger(biweekly.util.Duration.fromMillis(-minutes * 60 * 1000L), Related.START);
    }

    /**
     * Generate a {@link TimezoneAssignment}.
     *
     * @param timeZone the timezone for which we desire an assignment.
     *
     * @return the generated {@link TimezoneAssignment}.
     */
    @Keep2
    @NonNull2
    public static TimezoneAssignment createTimezoneAssignment(@NonNull2 TimeZone timeZone) {
        // Each call generates a fresh VTIMEZONE from the injected generator.
        VTimezone vTimeZone = AppComponent.getInstance().getTzUrlGenerator().generate(timeZone);
        return new TimezoneAssignment(timeZone, vTimeZone);
    }

    /**
     * Android {@link Color#parseColor(String)} utility method to handle calendar color values
     * which carry the alpha channel at the end.
     *
     * @param colorString a hex color code, such as {@code #00ED4FFF}.
     *
     * @return the parsed color.
     */
    public static int parseColor(@NonNull2 String colorString) {

        // swap to ARGB
        if (colorString.length() == 9) {
            // For 9-character strings, the last two hex digits move to the front: "#00ED4FFF"
            // becomes "#FF00ED4F". Other lengths, such as "#RRGGBB", pass through unchanged.
            String alpha = colorString.substring(0, 1);
            String colors = colorString.substring(1, 7);
            String rem = colorString.substring(7);
            colorString = alpha + rem + colors;
        }

        return Color.parseColor(colorString);
    }

    /**
     * Common processing of the VEVENT properties.
     *
     * @param event the event.
     * @param vEvent the iCal VEVENT.
     * @param tzi the TZI for the VEVENT.
     * @param defaultOrganizer the default organizer.
     */
    public static void applyVEventFields(final CalDavEventBase event, final VEvent vEvent,
            final TimezoneInfo tzi, final String defaultOrganizer) {
        ValuedProperty<String> uid = vEvent.getUid();
        if (uid != null) {
            event.setUid(uid.getValue());
        }

        // The zone of DTSTART wins. Otherwise the first VTIMEZONE in the calendar is used, and
        // with none the event's zone is left unchanged.
        TimezoneAssignment tza = tzi.getTimezone(vEvent.getDateStart());
        if (tza != null) {
            event.setTimeZone(tza.getTimeZone());
        } else {
            Collection<VTimezone> components = tzi.getComponents();
            if (components != null) {
                Iterator<VTimezone> vTzIterator = components.iterator();
                if (vTzIterator.hasNext()) {
                    VTimezone vTimezone = vTzIterator.next();
                    event.setTimeZone(tzi.getTimezoneById(vTimezone.getTimezoneId().getValue()).getTimeZone());
                }
            }
        }

        ValuedProperty<Date> stamp = vEvent.getDateTimeStamp();
        if (stamp != null) {
            event.setStamp(stamp.getValue());
        }

        ValuedProperty<ICalDate> dateStart = vEvent.getDateStart();
        if (dateStart != null) {
            event.setStartDate(dateStart.getValue());
            // A date-only DTSTART marks the event all-day.
            event.setAllDay(! dateStart.getValue().hasTime());
        }

        ValuedProperty<ICalDate> dateEnd = vEvent.getDateEnd();
        if (dateEnd != null) {
            event.setEndDate(dateEnd.getValue());
        }

        ValuedProperty<biweekly.util.Duration> duration = vEvent.getDuration();
        if (duration != null) {
            String durationString = duration.getValue().toString();

            // Zero-length durations are not stored.
            DurationParser durationParser = new DurationParser();
            try {
                durationParser.parse(durationString);
                if (durationParser.getMillis() != 0L) {
                    event.setDuration(durationString);
                }
            } catch (DateException e) {
                // An unparsable duration is logged, and the event keeps the duration it already
                // had.
                Logger2.errorWithThrowable(LogTags.BASE_TAG, e, "Invalid duration string encountered");
            }
        }

        Organizer organizer = vEvent.getOrganizer();
        if (organizer != null) {
            String email = organizer.getEmail();
            if (TextUtils.isEmpty(email) && ! TextUtils.isEmpty(organizer.getUri())) {
                email = Uri.parse(organizer.getUri()).getSchemeSpecificPart();
            }
            event.setOrganizer(email);
        } else {
            // Without an ORGANIZER, the user's own address is used.
            event.setOrganizer(defaultOrganizer);
        }

        ValuedProperty<String> summary = vEvent.getSummary();
        if (summary != null) {
            event.setTitle(summary.getValue());
        }

        ValuedProperty<String> description = vEvent.getDescription();
        if (description != null) {
            event.setDescription(description.getValue());
        }

        ValuedProperty<String> location = vEvent.getLocation();
        if (location != null) {
            event.setLocation(location.getValue());
        }

        ValuedProperty<Integer> sequence = vEvent.getSequence();
        if (sequence != null) {
            event.setSequence(sequence.getValue());
        }

        Status status = vEvent.getStatus();
        if (status != null) {
            event.setEventStatus(statusCode(status));
        }

        Classification classification = vEvent.getClassification();
        if (classification != null) {
            event.setAccessLevel(classificationCode(classification));
        }

        Transparency transparency = vEvent.getTransparency();
        if (transparency != null) {
            event.setAvailability(transparencyCode(transparency));
        }

        List<Attendee> attendees = vEvent.getAttendees();
        // The attendee list is rebuilt from scratch, replacing any the event already had.
        List<EventAttendee> eventAttendees = new ArrayList<>(attendees.size());
        for (Attendee attendee : attendees) {
            EventAttendee eventAttendee = new EventAttendee();
            eventAttendee.setName(attendee.getCommonName());
            Role role = attendee.getRole();
            if (role != null) {
                eventAttendee.setRole(roleCode(role));
            }
            ParticipationLevel participationLevel = attendee.getParticipationLevel();
            if (participationLevel != null) {
                eventAttendee.setParticipationLevel(levelCode(participationLevel));
            }
            ParticipationStatus participationStatus = attendee.getParticipationStatus();
            if (participationStatus != null) {
                eventAttendee.setParticipationStatus(participationStatusCode(participationStatus));
            }
            String email = attendee.getEmail();
            if (TextUtils.isEmpty(email) && ! TextUtils.isEmpty(attendee.getUri())) {
                email = Uri.parse(attendee.getUri()).getSchemeSpecificPart();
            }
            eventAttendee.setEmail(email);
            eventAttendees.add(eventAttendee);

            // Find our own attendee entry and set our status from that.
            if (defaultOrganizer.equalsIgnoreCase(email)) {
                // defaultOrganizer must be non-null whenever an attendee exists. If the address
                // appears more than once, the last entry's status wins.
                event.setSelfStatus(eventAttendee.getParticipationStatus());
            }
        }

        event.setAttendees(eventAttendees);

        // Alarms are likewise replaced. Actions with no mapping are dropped, and an alarm without
        // a trigger keeps EventAlarm's default trigger.
        List<EventAlarm> eventAlarms = new ArrayList<>(vEvent.getAlarms().size());
        List<VAlarm> vAlarms = vEvent.getAlarms();
        for (VAlarm alarm : vAlarms) {
            int actionCode = actionCode(alarm.getAction());
            if (actionCode != -1) {
                EventAlarm eventAlarm = new EventAlarm();
                eventAlarm.setAction(actionCode);
                if (alarm.getTrigger() != null) {
                    eventAlarm.setTrigger(alarmOffsetMinutes(event, alarm.getTrigger()));
                }
                eventAlarms.add(eventAlarm);
            }
        }

        event.setAlarms(eventAlarms);
    }

    /**
     * Process an event exception VEVENT.
     *
     * @param event the event.
     * @param vEvent the iCal VEVENT.
     * @param tzi the TZI for the VEVENT.
     * @param defaultOrganizer the default organizer.
     */
    public static void applyVExceptionFields(final CalDavEventException event, final VEvent vEvent,
            final TimezoneInfo tzi, final String defaultOrganizer) {
        // Common processing whether parsing an exception or normal event.
        applyVEventFields(event, vEvent, tzi, defaultOrganizer);

        ValuedProperty<ICalDate> originalInstance = vEvent.getRecurrenceId();
        if (originalInstance != null) {
            // The exception carries the original start of the instance it overrides.
            event.setOriginalInstanceTime(originalInstance.getValue());
        }
    }

    /**
     * Parse an iCal data string. If the data represents a recurring event, then the singular
     * local {@link CalDavEvent} will contain a parent, which represents the recurring event, and
     * a list of {@link CalDavEventException} objects, which represent the exceptions.
     *
     * @param event the local event to fill.
     * @param data the iCal data.
     * @param organizer the user's email address, also used as the default organizer.
     *
     * @throws IOException errors during reading of the data stream.
     */
    public static void parseIcalEvents(@NonNull2 final CalDavEvent event,
            @NonNull2 final String data, final String organizer) throws IOException {

        CalDavEventException calDavEventException = null;

        // Only the first calendar in the data is read, and the reader is closed before any event
        // is processed.
        ICalReader reader = new ICalReader(data);
        ICalendar ical;
        try {
            ical = reader.readNext();
        } finally {
            reader.close();
        }
        // Data with no calendar leaves the event untouched.
        if (ical == null) {
            // No iCal part. OK.
            return;
        }

        List<VEvent> events = ical.getEvents();
        if (events == null || events.size() < 1) {
            // No events in the iCal. OK.
            return;
        }

        // The first VEVENT fills the master, and each later one fills a fresh exception. The
        // master's href and all-day flag are already set when exceptions are linked to them.
        for (VEvent vevent : events) {

            // First time through the loop.
            if (calDavEventException == null) {
                // A null calDavEventException marks the first pass.
                applyRecurrenceFields(event, vevent, ical.getTimezoneInfo(), organizer);
            } else {
                // Second time or more through the loop.
                applyVExceptionFields(calDavEventException, vevent, ical.getTimezoneInfo(),
                        organizer);
                event.addException(calDavEventException);
                calDavEventException.setOriginalSyncId(event.getHref());
                calDavEventException.setOriginalAllDay(event.isAllDay());
            }

            // A new object is made after each VEVENT for the next one. The one made after the last
            // VEVENT is never used.
            calDavEventException = new CalDavEventException();
        }
    }

    /**
     * Common processing of the VEVENT properties that contain recurrence-related information.
     *
     * @param event the event.
     * @param vEvent the iCal VEVENT.
     * @param tzi the TZI for the VEVENT.
     * @param defaultOrganizer the default organizer.
     */
    public static void applyRecurrenceFields(final CalDavEvent event, final VEvent vEvent,
            final TimezoneInfo tzi, final String defaultOrganizer) {
        applyVEventFields(event, vEvent, tzi, defaultOrganizer);

        // The scribes need a WriteContext, which gets its own empty TimezoneInfo rather than tzi.
        TimezoneInfo tzInfo = new TimezoneInfo();
        WriteContext context = new WriteContext(ICalVersion.V2_0, tzInfo, null);

        RecurrenceRule rrule = vEvent.getRecurrenceRule();
        if (rrule != null) {
            event.setRrule(new RecurrenceRuleScribe().writeText(rrule, context));
        }

        // While the RRULE can handle multiple rules, we handle only ONE in our storage.
        List<RecurrenceDates> rdates = vEvent.getRecurrenceDates();
        if (rdates != null && rdates.size() > 0) {
            event.setRdate(new RecurrenceDatesScribe().writeText(rdates.get(0), context));
        }

        List<ExceptionRule> exrules = vEvent.getExceptionRules();
        if (exrules != null && exrules.size() > 0) {
            event.setExrule(new ExceptionRuleScribe().writeText(exrules.get(0), context));
        }

        List<ExceptionDates> exdates = vEvent.getExceptionDates();
        if (exdates != null && exdates.size() > 0) {
            event.setExdate(new ExceptionDatesScribe().writeText(exdates.get(0), context));
        }
    }

    /**
     * Translates an access level to an {@link Classification}.
     *
     * @param accessLevel a {@code CalendarContract} access level.
     *
     * @return an {@code Classification}, which has a 1:1 mapping with the access level.
     */
    public static Classification classificationFromCode(final int accessLevel) {
        switch (accessLevel) {
            case CalendarContract.Events.ACCESS_PRIVATE:
                return Classification.private_();
            case CalendarContract.Events.ACCESS_PUBLIC:
                return Classification.public_();
            case CalendarContract.Events.ACCESS_CONFIDENTIAL:
                return Classification.confidential();
        }
        // ACCESS_DEFAULT and unknown codes return null.
        return null;
    }

    /**
     * Translates an attendee status to an {@link ParticipationStatus}.
     *
     * @param status a {@code CalendarContract} attendee status code.
     *
     * @return an {@code ParticipationStatus}.
     */
    public static ParticipationStatus participationStatusFromCode(final int status) {
        switch (status) {
            case CalendarContract.Attendees.ATTENDEE_STATUS_ACCEPTED:
                return ParticipationStatus.ACCEPTED;
            case CalendarContract.Attendees.ATTENDEE_STATUS_DECLINED:
                return ParticipationStatus.DECLINED;
            case CalendarContract.Attendees.ATTENDEE_STATUS_INVITED:
                return ParticipationStatus.NEEDS_ACTION;
            case CalendarContract.Attendees.ATTENDEE_STATUS_TENTATIVE:
                return ParticipationStatus.TENTATIVE;
        }
        // ATTENDEE_STATUS_NONE and unknown codes return null.
        return null;
    }

    /**
     * Translates an event availability to an {@link Transparency}.
     *
     * @param availability a {@code CalendarContract} event availability.
     *
     * @return an {@code Transparency}; only {@code AVAILABILITY_FREE} maps to transparent.
     */
    public static Transparency transparencyFromCode(final int availability) {
        switch (availability) {
            case CalendarContract.Events.AVAILABILITY_FREE:
                return Transparency.transparent();
            case CalendarContract.Events.AVAILABILITY_BUSY:
            default:
                return Transparency.opaque();
        }
    }
}
