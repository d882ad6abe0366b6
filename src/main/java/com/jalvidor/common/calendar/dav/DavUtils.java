package com.jalvidor.common.calendar.dav;

import android.content.ContentUris;
import android.content.Context;
import android.database.Cursor;
import android.graphics.Color;
import android.net.Uri;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.annotation.VisibleForTesting;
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
import biweekly.property.DateTimeStamp;
import biweekly.property.Description;
import biweekly.property.DurationProperty;
import biweekly.property.ExceptionDates;
import biweekly.property.ExceptionRule;
import biweekly.property.Location;
import biweekly.property.Organizer;
import biweekly.property.RecurrenceDates;
import biweekly.property.RecurrenceId;
import biweekly.property.RecurrenceRule;
import biweekly.property.Sequence;
import biweekly.property.Status;
import biweekly.property.Summary;
import biweekly.property.TimezoneId;
import biweekly.property.Transparency;
import biweekly.property.Trigger;
import biweekly.property.Uid;

import com.jalvidor.common.calendar.DateException;
import com.jalvidor.common.calendar.Duration;
import com.jalvidor.common.calendar.contract.CalendarUris;
import com.jalvidor.common.logging.LogUtils;
import com.jalvidor.common.logging.Logging;
import com.jalvidor.emailcommon.provider.Account;
import com.jalvidor.injection.ObjectGraphController;

import java.io.IOException;
import java.io.StringWriter;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;
import java.util.UUID;

/**
 * A utility class for CalDAV support
 */
public class DavUtils {

    /**
     * Generate a new UID for an event based on the owner's email address
     * @param emailAddress Event owner's email address
     * @return A new UID
     */
    @NonNull
    public static String generateUid(@NonNull String emailAddress) {
        // The split must give exactly two parts. String.split drops trailing empty strings, so a
        // value ending in "@" gives one part and throws. A value starting with "@" gives two parts
        // and passes with an empty local part.
        String[] parts = emailAddress.split("@");
        if (parts.length != 2) {
            throw new IllegalArgumentException("Invalid email address");
        }

        // Only the domain is kept. The result is a random UUID, then "@", then the domain, so each
        // call gives a new UID for the same address.
        return String.format(Locale.US, "%s@%s", UUID.randomUUID().toString(),
            parts[1]);
    }

    /**
     * Build a filename for an event
     * @param calendar Calendar
     * @param uid Event UID
     * @return Filename
     */
    @NonNull
    public static String buildEventFileName(@NonNull CalDavCalendar calendar,
            @NonNull String uid) {
        // The UID is added straight after the sync id with no separator, then ".ics" is appended.
        return String.format(Locale.US, "%s%s.ics",
            calendar.getSyncId(), uid);
    }

    /**
     * Extract event data from an iCalendar file
     * @param event Event to populate
     * @param iCalendar iCalendar file
     * @param emailAddress Email address for matching which attendee belongs to the user
     * @throws IOException
     */
    public static void parseEventFromIcal(@NonNull CalDavEvent event,
            @NonNull String iCalendar, String emailAddress) throws IOException {

        // Only the first calendar in the text is read; any later ones are ignored.
        ICalendar ical;
        final ICalReader reader = new ICalReader(iCalendar);

        // The reader is closed in finally, so it is also closed on the early return below.
        try {
            ical = reader.readNext();
            if (ical == null) {
                // With no calendar, or with no events further down, the event is left untouched
                // and no error is raised.
                return;
            }
        } finally {
            reader.close();
        }

        List<VEvent> vEvents = ical.getEvents();
        if ((vEvents == null) || (vEvents.size() < 1)) {
            return;
        }

        CalDavEventException lastException = null;
        // The first VEVENT is taken as the master and gets the recurrence rules. Every later
        // VEVENT becomes one of its exceptions. toICalendar writes them in the same order, so the
        // two must stay in step.
        for (VEvent vEvent : vEvents) {
            if (lastException == null) {
                copyEventWithRecurrence(event, vEvent, ical.getTimezoneInfo(), emailAddress);
            } else {
                copyExceptionFields(lastException, vEvent, ical.getTimezoneInfo(), emailAddress);
                event.addException(lastException);
                // These read the master's values, which were filled on the first pass of the loop.
                lastException.setOriginalSyncId(event.getSyncId());
                lastException.setOriginalAllDay(event.isAllDay());
            }

            // A new object is made on every pass, so each later VEVENT fills its own exception.
            lastException = new CalDavEventException();
        }
    }

    /**
     * Copy event data common to both the event and exceptions
     * @param java Object for storing the parsed data
     * @param vEvent Source biweekly parsed object
     * @param timeZoneInfo Timezone information related to the event
     * @param emailAddress Email address for matching which attendee belongs to the user
     */
    private static void copyEventFields(CalDavEventBase java, VEvent vEvent,
            TimezoneInfo timeZoneInfo, String emailAddress) {

        // Most fields are set only when the property is present. Organizer, attendees and alarms
        // are always written, so an event without them ends up with empty lists.
        Uid uidProp = vEvent.getUid();
        if (uidProp != null) {
            java.setSyncData2(uidProp.getValue());
        }

        // The zone assigned to DTSTART wins. Failing that, the first VTIMEZONE in the file is
        // used, if there is one.
        TimezoneAssignment timeZoneAssignment = timeZoneInfo.getTimezone(vEvent.getDateStart());
        if (timeZoneAssignment != null) {
            java.setTimeZone(timeZoneAssignment.getTimeZone());
        } else {
            // Check the first time zone in the list
            Collection<VTimezone> timezones = timeZoneInfo.getComponents();
            if (timezones != null) {
                for (VTimezone timezone : timezones) {
                    // We found one
                    TimezoneId id = timezone.getTimezoneId();
                    java.setTimeZone(timeZoneInfo.a(id.getValue()).getTimeZone());
                    break;
                }
            }
        }

        DateTimeStamp dtStamp = vEvent.getDateTimeStamp();
        if (dtStamp != null) {
            java.setSyncDate(dtStamp.getValue());
        }

        DateStart dtStart = vEvent.getDateStart();
        if (dtStart != null) {
            java.setDtStart(dtStart.getValue());
            // A date-only DTSTART marks the event as all-day.
            java.setAllDay(!dtStart.getValue().hasTime());
        }

        DateEnd dtEnd = vEvent.getDateEnd();
        if (dtEnd != null) {
            java.setDtEnd(dtEnd.getValue());
        }

        DurationProperty duration = vEvent.getDuration();
        if (duration != null) {
            String durationString = duration.getValue().toString();

            // Validate the duration string
            final Duration durationObj = new Duration();
            try {
                // The local Duration parse only checks the text, and the original string is what
                // gets stored. An invalid string is logged and no duration is stored.
                durationObj.parse(durationString);

                // It's possible for the event duration to be zero; it isn't stored then.
                if (durationObj.getMillis() != 0) {
                    java.setDuration(durationString);
                }
            } catch (DateException e) {
                LogUtils.e(Logging.LOG_TAG, e, "Invalid duration string encountered");
            }
        }

        Organizer organizer = vEvent.getOrganizer();
        if (organizer != null) {
            String emailFromValue = organizer.getEmail();

            if (TextUtils.isEmpty(emailFromValue) && !TextUtils.isEmpty(organizer.getUri())) {
                // For a URI-only organizer such as a mailto: URI, the part after the scheme is
                // kept.
                emailFromValue = (Uri.parse(organizer.getUri()).getSchemeSpecificPart());
            }

            java.setOrganizer(emailFromValue);
        } else {
            // An organizer might not be specified for a non-shared event
            java.setOrganizer(emailAddress);
        }

        Summary title = vEvent.getSummary();
        if (title != null) {
            java.setTitle(title.getValue());
        }

        Description description = vEvent.getDescription();
        if (description != null) {
            java.setDescription(description.getValue());
        }

        Location location = vEvent.getLocation();
        if (location != null) {
            java.setEventLocation(location.getValue());
        }

        Sequence sequence = vEvent.getSequence();
        if (sequence != null) {
            java.setSyncData4(sequence.getValue());
        }

        Status status = vEvent.getStatus();
        if (status != null) {
            java.setEventStatus(encodeStatus(status));
        }

        Classification classification = vEvent.getClassification();
        if (classification != null) {
            java.setAccessLevel(encodeClassification(classification));
        }

        Transparency transparency = vEvent.getTransparency();
        if (transparency != null) {
            java.setAvailability(encodeTransparency(transparency));
        }

        List<Attendee> attendees = vEvent.getAttendees();
        List<CalDavAttendee> attendeeList = new ArrayList<>(attendees.size());
        for (Attendee attendee : attendees) {
            CalDavAttendee dbAttendee = new CalDavAttendee();
            dbAttendee.setName(attendee.n());

            Role role = attendee.getRole();
            if (role != null) {
                dbAttendee.setRelationship(encodeRole(role));
            }

            ParticipationLevel level = attendee.getParticipationLevel();
            if (level != null) {
                dbAttendee.setType(encodeParticipationLevel(level));
            }

            ParticipationStatus participationStatus = attendee.getParticipationStatus();
            if (participationStatus != null) {
                dbAttendee.setStatus(encodeParticipationStatus(participationStatus));
            }

            String emailFromValue = attendee.getEmail();
            if (TextUtils.isEmpty(emailFromValue) && !TextUtils.isEmpty(attendee.getUri())) {
                // Same fallback as for the organizer: the part after the URI scheme.
                emailFromValue = (Uri.parse(attendee.getUri()).getSchemeSpecificPart());
            }

            dbAttendee.setEmail(emailFromValue);
            attendeeList.add(dbAttendee);

            // Check whether this represents the current user
            if (emailAddress.equalsIgnoreCase(emailFromValue)) {
                // The match ignores case. If several attendees match, the status of the last one
                // wins.
                java.setSelfAttendeeStatus(dbAttendee.getStatus());
            }
        }

        java.setAttendees(attendeeList);

        List<VAlarm> alarms = vEvent.getAlarms();
        List<CalDavAlarm> alarmList = new ArrayList<>(alarms.size());
        for (VAlarm vAlarm : alarms) {
            int internalAction = encodeAction(vAlarm.getAction());
            // encodeAction returns -1 for actions it does not map, and those alarms are dropped.
            if (internalAction != -1) {
                CalDavAlarm alarm = new CalDavAlarm();
                alarm.setMethod(internalAction);

                Trigger trigger = vAlarm.getTrigger();
                if (trigger != null) {
                    // This has to come after DTSTART is copied above, because an absolute trigger
                    // is measured from the event start.
                    alarm.setMinutes(computeAlarmOffsetMinutes(java, trigger));
                }

                alarmList.add(alarm);
            }
        }

        java.setAlarms(alarmList);
    }

    /**
     * Rules are only handled at the parent event level
     */
    private static void copyEventWithRecurrence(CalDavEvent java, VEvent vEvent,
            TimezoneInfo timeZoneInfo, String emailAddress) {

        // Shared fields are copied first. Recurrence properties are read only here, never for
        // exceptions.
        copyEventFields(java, vEvent, timeZoneInfo, emailAddress);

        TimezoneInfo timezoneInfo = new TimezoneInfo();
        // The rule text is written with its own empty TimezoneInfo, not the one from the parsed
        // file.
        WriteContext writeContext = new WriteContext(ICalVersion.V2_0, timezoneInfo, null);

        RecurrenceRule recurrenceRule = vEvent.getRecurrenceRule();
        if (recurrenceRule != null) {
            RecurrenceRuleScribe scribe = new RecurrenceRuleScribe();
            java.setRrule(scribe.writeText(recurrenceRule, writeContext));
        }

        // Can have more than one
        List<RecurrenceDates> recurrenceDatesList = vEvent.getRecurrenceDates();
        if (recurrenceDatesList != null && recurrenceDatesList.size() > 0) {
            RecurrenceDatesScribe scribe = new RecurrenceDatesScribe();
            // Only the first RDATE, EXRULE and EXDATE property is stored; any further ones are
            // dropped.
            java.setRdate(scribe.writeText(recurrenceDatesList.get(0), writeContext));
        }

        // Can have more than one
        List<ExceptionRule> exceptionRuleList = vEvent.getExceptionRules();
        if (exceptionRuleList != null && exceptionRuleList.size() > 0) {
            ExceptionRuleScribe scribe = new ExceptionRuleScribe();
            java.setExrule(scribe.writeText(exceptionRuleList.get(0), writeContext));
        }

        // Can have more than one
        List<ExceptionDates> exceptionDatesList = vEvent.getExceptionDates();
        if (exceptionDatesList != null && exceptionDatesList.size() > 0) {
            ExceptionDatesScribe scribe = new ExceptionDatesScribe();
            java.setExdate(scribe.writeText(exceptionDatesList.get(0), writeContext));
        }
    }

    /**
     * Copy event fields specific to an exception
     * @param java Object for storing the parsed data
     * @param vEvent Source biweekly parsed object
     * @param timeZoneInfo Timezone information related to the event
     * @param emailAddress Email address for matching which attendee belongs to the user
     */
    private static void copyExceptionFields(CalDavEventException java, VEvent vEvent,
            TimezoneInfo timeZoneInfo, String emailAddress) {

        copyEventFields(java, vEvent, timeZoneInfo, emailAddress);

        RecurrenceId recurrenceId = vEvent.getRecurrenceId();
        if (recurrenceId != null) {
            // RECURRENCE-ID marks the master instance that this exception replaces.
            java.setOriginalInstanceTime(recurrenceId.getValue());
        }
    }

    /**
     * Generate an iCalendar file from an event
     * @param event Event
     * @return iCalendar file
     */
    @NonNull
    public static String toICalendar(@NonNull CalDavEvent event, @Nullable String method)
            throws IOException {

        // One TimezoneInfo is shared by the master and all exceptions, so every custom zone they
        // use goes into the same calendar.
        TimezoneInfo timezoneInfo = new TimezoneInfo();
        VEvent vEvent = buildVEventWithRecurrence(event, timezoneInfo);

        ICalendar ical = new ICalendar();
        ical.setProductId("-//Boxer//Boxer for Android//EN");

        if (method != null) {
            ical.setMethod(method);
        }

        // The master goes first, then the exceptions. parseEventFromIcal relies on this order to
        // tell them apart.
        ical.addEvent(vEvent);
        for (CalDavEventException exception : event.getExceptions()) {
            vEvent = buildExceptionVEvent(exception, timezoneInfo);
            ical.addEvent(vEvent);
        }

        // 1024 is only the starting buffer size; it grows as needed.
        StringWriter stringWriter = new StringWriter(1024);
        ICalWriter writer = new ICalWriter(stringWriter, ICalVersion.V2_0);
        // This must be set before write so the collected VTIMEZONE components are written with the
        // events.
        ical.setTimezoneInfo(timezoneInfo);
        writer.write(ical);
        writer.flush();

        return stringWriter.toString();
    }

    /**
     * Map params common to both the event and its exceptions
     * @param java Source
     * @param timezoneInfo Custom time zone information
     * @return New biweekly object
     * @throws IOException
     */
    private static VEvent buildVEvent(CalDavEventBase java, TimezoneInfo timezoneInfo)
            throws IOException {

        VEvent vEvent = new VEvent();

        vEvent.setUid(java.getSyncData2());
        vEvent.setOrganizer(java.getOrganizer());

        vEvent.setSummary(java.getTitle());
        vEvent.setDescription(java.getDescription());
        vEvent.setLocation(java.getEventLocation());
        vEvent.setSequence(java.getSyncData4());

        vEvent.setStatus(decodeStatus(java.getEventStatus()));
        vEvent.setClassification(decodeClassification(java.getAccessLevel()));
        vEvent.setTransparency(decodeTransparency(java.getAvailability()));

        if (java.getDtStart() != null) {
            // The second argument says whether the value has a time part, so all-day events are
            // written as dates only.
            vEvent.setDateStart(new DateStart(java.getDtStart(), !java.isAllDay()));
        }

        if (java.getDtEnd() != null) {
            vEvent.setDateEnd(new DateEnd(java.getDtEnd(), !java.isAllDay()));
        }

        if (java.getDuration() != null) {
            vEvent.setDuration(biweekly.util.Duration.parse(java.getDuration()));
        }

        for (CalDavAttendee dbAttendee : java.getAttendees()) {
            Attendee attendee = new Attendee(dbAttendee.getName(), dbAttendee.getEmail());
            attendee.setRole(decodeRole(dbAttendee.getRelationship()));
            attendee.setParticipationLevel(decodeParticipationLevel(dbAttendee.getType()));
            attendee.setParticipationStatus(decodeParticipationStatus(dbAttendee.getStatus()));
            vEvent.addAttendee(attendee);
        }

        for (CalDavAlarm alarm : java.getAlarms()) {
            vEvent.addAlarm(new VAlarm(decodeAction(alarm.getMethod()), createTrigger(alarm.getMinutes())));
        }

        // Any custom timezone is related to the event date/time
        if (isCustomTimeZone(java.getTimeZone())) {
            // Only start and end are bound to the zone. UTC, GMT and null zones get no assignment.
            try {
                // If biweekly rejects the zone, the event is still returned, just without zone
                // assignments.
                TimezoneAssignment tz = createTimezoneAssignment(java.getTimeZone());
                if (java.getDtStart() != null) {
                    timezoneInfo.setTimezone(vEvent.getDateStart(), tz);
                }

                if (java.getDtEnd() != null) {
                    timezoneInfo.setTimezone(vEvent.getDateEnd(), tz);
                }
            } catch (IllegalArgumentException e) {
                // This exception is thrown by biweekly if it can't recognize a time zone ID
                LogUtils.e(Logging.LOG_TAG, e, "Unrecognized timezone: " +
                    java.getTimeZone().getID());
            } catch (RuntimeException e) {
                // An IOException may be wrapped in a RuntimeException
                if (e.getCause() instanceof IOException) {
                    // Callers then get the declared IOException. Any other runtime exception
                    // passes through unchanged.
                    throw (IOException) e.getCause();
                }
                throw e;
            }
        }

        return vEvent;
    }

    /**
     * Map a Boxer event to a biweekly object
     * @param java Source
     * @param timezoneInfo Custom time zone information
     * @return New biweekly object
     * @throws IOException
     */
    private static VEvent buildVEventWithRecurrence(CalDavEvent java, TimezoneInfo timezoneInfo)
            throws IOException {

        VEvent vEvent = buildVEvent(java, timezoneInfo);

        // Stored rule text is parsed back with empty parameters in an iCalendar 2.0 context, the
        // same version used when copyEventWithRecurrence wrote it.
        ICalParameters parameters = new ICalParameters();
        ParseContext parseContext = new ParseContext();
        parseContext.setVersion(ICalVersion.V2_0);

        if (java.getRrule() != null) {
            RecurrenceRuleScribe scribe = new RecurrenceRuleScribe();
            vEvent.setRecurrenceRule((RecurrenceRule)scribe.parseText(java.getRrule(), null, parameters, parseContext));
        }

        if (java.getRdate() != null) {
            RecurrenceDatesScribe scribe = new RecurrenceDatesScribe();
            vEvent.addRecurrenceDates((RecurrenceDates)scribe.parseText(java.getRdate(), null, parameters, parseContext));
        }

        if (java.getExrule() != null) {
            ExceptionRuleScribe scribe = new ExceptionRuleScribe();
            vEvent.addExceptionRule((ExceptionRule)scribe.parseText(java.getExrule(), null, parameters, parseContext));
        }

        if (java.getExdate() != null) {
            ExceptionDatesScribe scribe = new ExceptionDatesScribe();
            vEvent.addExceptionDates((ExceptionDates)scribe.parseText(java.getExdate(), null, parameters, parseContext));
        }
        return vEvent;
    }

    /**
     * Map item specific to an exception
     * @param java Source
     * @param timezoneInfo Custom time zone information
     * @return New biweekly object
     * @throws IOException
     */
    private static VEvent buildExceptionVEvent(CalDavEventException java, TimezoneInfo timezoneInfo)
            throws IOException {

        VEvent vEvent = buildVEvent(java, timezoneInfo);

        // Without an original instance time, no RECURRENCE-ID is written and no zone is bound to
        // it.
        if (java.getOriginalInstanceTime() != null) {
            vEvent.setRecurrenceId(java.getOriginalInstanceTime());

            // Any custom time zone associated with the original event there too
            if (isCustomTimeZone(java.getTimeZone())) {
                try {
                    TimezoneAssignment tz = createTimezoneAssignment(java.getTimeZone());
                    timezoneInfo.setTimezone(vEvent.getRecurrenceId(), tz);
                } catch (IllegalArgumentException e) {
                    // This exception is thrown by biweekly if it can't recognize a time zone ID
                    LogUtils.e(Logging.LOG_TAG, e, "Unrecognized timezone: " +
                            java.getTimeZone().getID());
                }
            }
        }

        return vEvent;
    }

    /**
     * Parse timezone info from iCal text
     * @param iCalendar Text
     * @return Parsed timezone, or default if parsing not possible
     */
    @NonNull
    public static TimeZone parseTimeZone(@NonNull String iCalendar) throws IOException {
        // Falls back to the device's current default zone.
        return parseTimeZoneOrDefault(iCalendar, TimeZone.getDefault());
    }

    /**
     * Parse timezone info from iCal text
     * @param iCalendar Text
     * @param defaultTimeZone Optional time zone to use, if the call doesn't carry one
     * @return Parsed timezone, or default time zone if none could be parsed
     */
    @NonNull
    public static TimeZone parseTimeZoneOrDefault(@NonNull String iCalendar,
            TimeZone defaultTimeZone) throws IOException {

        final ICalReader reader = new ICalReader(iCalendar);

        try {
            ICalendar ical = reader.readNext();
            // Only the first VTIMEZONE is looked at.
            Iterator<VTimezone> iterator = ical.getTimezoneInfo().getComponents().iterator();
            if (iterator.hasNext()) {
                VTimezone vTimezone = iterator.next();
                TimezoneId id = vTimezone.getTimezoneId();
                if (id == null) {
                    // A VTIMEZONE without a TZID gives the default.
                    return defaultTimeZone;
                }

                // Java returns GMT, not null, for an ID it does not know, so an unknown TZID gives
                // GMT here rather than the default.
                TimeZone timeZone = TimeZone.getTimeZone(id.getValue());
                if (timeZone != null) {
                    defaultTimeZone = timeZone;
                }
            }

            return defaultTimeZone;
        } finally {
            reader.close();
        }
    }

    /**
     * Parse color. A 9 character color string carries its alpha value at the end, while
     * Android <code>Color.parseColor()</code> expects it in front, so move it there.
     * @param colorString A color string to parse
     * @return Parsed color int
     */
    public static int parseColor(@NonNull String colorString) {
        if (colorString.length() == 9) {
            String alphaVal = colorString.substring(0, 1);
            String color = colorString.substring(1, 7);

            // "#11223344" becomes "#44112233". Strings of other lengths pass through unchanged,
            // and Color.parseColor throws IllegalArgumentException on text it cannot read.
            colorString = alphaVal + colorString.substring(7) + color;
        }
        return Color.parseColor(colorString);
    }

    /**
     * Helper method for retrieving CalDAV event data from the local provider
     * @param account Boxer account
     * @param context Calling context
     * @param eventId Boxer event ID
     * @return Event, or null if unable to load
     */
    @Nullable
    public static CalDavEvent loadEvent(@NonNull Account account,
            @NonNull Context context, long eventId) {

        // Any negative id returns null without querying.
        if (eventId <= -1) {
            return null;
        }

        // This only runs for a CalDAV account or when CalDAV is enabled.
        if (!(account.isCalDavAccount() ||
                ObjectGraphController.getObjectGraph().getCalDavManager().isCalDavEnabled(context))) {
            return null;
        }

        CalDavEvent event = null;
        Cursor cursor = context.getContentResolver().query(
                ContentUris.withAppendedId(CalendarUris.eventsUri(account), eventId),
                CalDavEvent.PROJECTION2,
                null, null, null);
        if (cursor != null) {
            try {
                if (cursor.moveToFirst()) {
                    // Attendees are loaded only when the event row exists. With no row the result
                    // is null.
                    event = new CalDavEvent(cursor);

                    // The query uses the id read back from the event row.
                    Cursor attendeeCursor = context.getContentResolver().query(
                            CalendarUris.attendeesUri(account),
                            CalDavAttendee.PROJECTION,
                            "event_id=? ",
                            new String[] {String.valueOf(event.getId())},
                            null);

                    if (attendeeCursor != null) {
                        try {
                            while (attendeeCursor.moveToNext()) {
                                event.addAttendee(new CalDavAttendee(attendeeCursor));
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
     * Helper method for checking whether event is from a non-Google CalDAV account
     * @param account Boxer account
     * @param context Calling context
     * @param eventId Event ID
     * @return True if event belongs to a non-Google CalDAV account
     */
    public static boolean isNonGoogleCalendar(@NonNull Account account,
            @NonNull Context context, long eventId) {

        // Returns false when CalDAV is not in use or when no row is found.
        if (!(account.isCalDavAccount() ||
                ObjectGraphController.getObjectGraph().getCalDavManager().isCalDavEnabled(context))) {
            return false;
        }

        Cursor cursor = context.getContentResolver().query(
            ContentUris.withAppendedId(CalendarUris.calendarsUri(account), eventId),
            new String [] { android.provider.CalendarContract.Calendars.ACCOUNT_TYPE },
            null, null, null);
        if (cursor != null) {
            try {
                if (cursor.moveToFirst()) {
                    // The account type comparison ignores case.
                    return !"com.google".equalsIgnoreCase(cursor.getString(0));
                }
            } finally {
                cursor.close();
            }
        }

        return false;
    }

    /**
     * Retrieve the iCalendar part for a CalDAV event that's being shared in a meeting request
     * @param event CalDAV event
     * @return iCal text
     */
    @Nullable
    public static String toRequestIcal(@NonNull CalDavEvent event) {
        // Retrieve the iCalendar body
        String iCal = null;
        try {
            // Any failure is logged and null is returned, so callers must handle null.
            iCal = DavUtils.toICalendar(event, "REQUEST");
        } catch (Exception e) {
            LogUtils.e(Logging.LOG_TAG, e, "Failed to retrieve calendar part for event");
        }

        return iCal;
    }

    /**
     * Determines whether to add an item to the event's timezone info. UTC and GMT
     * time zones are excluded.
     * @param timeZone Android-generated or recognized timezone
     * @return True if not a special case for avoiding timezone info in event
     */
    public static boolean isCustomTimeZone(TimeZone timeZone) {
        // Null, UTC and GMT zones get no VTIMEZONE; every other zone counts as custom.
        return timeZone != null && (!timeZone.equals(TimeZone.getTimeZone("UTC"))) &&
                !timeZone.equals(TimeZone.getTimeZone("GMT"));
    }

    /**
     * Create a time zone object corresponding to the provided Java time zone
     * @param timeZone Java time zone
     * @return biweekly time zone assignment
     */
    @NonNull
    @VisibleForTesting
    public static TimezoneAssignment createTimezoneAssignment(@NonNull TimeZone timeZone) {
        // The VTIMEZONE is built from the Java zone by the injected generator.
        final VTimezone tz = ObjectGraphController.getObjectGraph()
                .getTzUrlDotOrgGenerator().generate(timeZone);
        return new TimezoneAssignment(timeZone, tz);
    }

    /**
     * Convert between biweekly property values and the local provider values
     */
    private static int encodeStatus(@NonNull Status p) {
        // These numbers must match decodeStatus so a status survives a read and write. Anything
        // unmatched encodes as 1.
        return p.s() ? 2
                : p.h() ? 0
                        : 1;
    }

    /**
     * Any value other than 2 or 0 decodes to the default case.
     */
    private static Status decodeStatus(int dbValue) {
        switch (dbValue) {
            case 2:
                return Status.q();

            case 0:
                return Status.c();

            default:
                return Status.j();
        }
    }

    private static int encodeClassification(@NonNull Classification p) {
        // Unmatched classifications encode as 0, which decodeClassification turns into null.
        return p.e() ?
                2
                : p.c() ? 3
                : p.h() ? 1
                        : 0;
    }

    /**
     * Returns null for 0 and for any value not listed.
     */
    private static Classification decodeClassification(int dbValue) {
        switch (dbValue) {
            case 1:
                return Classification.g();

            case 3:
                return Classification.a();

            case 2:
                return Classification.d();

            default:
                return null;
        }
    }

    private static int encodeTransparency(@NonNull Transparency p) {
        // Only 1 and 0 are produced. decodeTransparency maps anything but 1 to the other value.
        return p.l() ? 1 : 0;
    }

    private static Transparency decodeTransparency(int dbValue) {
        switch (dbValue) {
            case 1:
                return Transparency.j();

            default:
                return Transparency.c();
        }
    }

    private static int encodeRole(@NonNull Role role) {
        // Every role but the one checked encodes as 1, which decodes to the default role.
        return role.equals(Role.c) ? 2
                : 1;
    }

    private static Role decodeRole(int dbValue) {
        switch (dbValue) {
            case 2:
                return Role.c;

            default:
                return Role.b;
        }
    }

    private static int encodeParticipationLevel(@NonNull ParticipationLevel level) {
        // Unmatched levels encode as 0, which decodes to null.
        return level.equals(ParticipationLevel.b) ? 2
                : level.equals(ParticipationLevel.a) ? 1
                : 0;
    }

    private static ParticipationLevel decodeParticipationLevel(int dbValue) {
        switch (dbValue) {
            case 1:
                return ParticipationLevel.a;

            case 2:
                return ParticipationLevel.b;

            default:
                return null;
        }
    }

    private static int encodeParticipationStatus(@NonNull ParticipationStatus status) {
        // Unmatched statuses encode as 0 and decode to null. Values 1 to 4 must stay in step with
        // decodeParticipationStatus.
        return status.equals(ParticipationStatus.b) ? 1
                : status.equals(ParticipationStatus.d) ? 4
                : status.equals(ParticipationStatus.c) ? 2
                : status.equals(ParticipationStatus.a) ? 3
                : 0;
    }

    private static ParticipationStatus decodeParticipationStatus(int dbValue) {
        switch (dbValue) {
            case 1:
                return ParticipationStatus.b;

            case 4:
                return ParticipationStatus.d;

            case 2:
                return ParticipationStatus.c;

            case 3:
                return ParticipationStatus.a;

            default:
                return null;
        }
    }

    private static int encodeAction(@NonNull Action action) {
        // -1 marks an action with no local method, and copyEventFields drops those alarms.
        return action.d() ? 1
                : action.d_() ? 2
                : -1;
    }

    /**
     * Any value but 2 decodes to the default action.
     */
    private static Action decodeAction(int dbValue) {
        switch (dbValue) {
            case 2:
                return Action.e();

            default:
                return Action.c();
        }
    }

    /**
     * Returns the reminder offset time in minutes. Based on the offset in Android calendar
     * database, which doesn't support absolute alarm onset times.
     * @param dbEvent The current event
     * @param trigger A reminder entry
     * @return Offset in minutes
     */
    private static int computeAlarmOffsetMinutes(@NonNull CalDavEventBase dbEvent,
            @NonNull Trigger trigger) {
        // Stays 0 when the trigger has neither a duration nor a date, or when the event has no
        // start.
        long offset = 0;
        if (trigger.getDuration() != null) {
            // A trigger 15 minutes before start is a duration of -900000 ms. Negated it becomes
            // 900000, which gives 15.
            offset = -trigger.getDuration().toMillis();
        } else if (trigger.getDate() != null && dbEvent.getDtStart() != null) {
            // An absolute trigger at 09:30 for a 10:00 start gives 1800000 ms, which is 30
            // minutes.
            offset = dbEvent.getDtStart().getTime() - trigger.getDate().getTime();
        }

        // Integer division drops partial minutes toward zero: 90 seconds gives 1.
        return (int)(offset / 60000);
    }

    /**
     * Map the stored reminder time to an equivalent Trigger
     * @param minutes Reminder time in minutes
     * @return Trigger with offset expressed as a duration (not an absolute time)
     */
    private static Trigger createTrigger(int minutes) {
        // The sign is reversed, so 15 becomes -900000 ms, 15 minutes before. The L keeps the
        // multiplication in long, so large values do not overflow int.
        return new Trigger(biweekly.util.Duration.fromMillis(-minutes * 60000L), Related.a);
    }
}
