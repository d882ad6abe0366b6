/*
 * Converts calendar events between iCalendar text, parsed and written with the biweekly library,
 * and the CalDavEvent and CalDavEventException model, whose integer codes follow Android's
 * CalendarContract. Reading starts at populateEventFromIcalData, which hands the master VEVENT to
 * populateEventFromVEvent and each later VEVENT to populateEventExceptionFromVEvent; both share
 * populateEventBaseFromVEvent and the biweekly-to-provider converters. Writing starts at
 * generateIcalDataForEvent, which goes through the matching generateVEvent methods and the
 * provider-to-biweekly converters. While writing, one TimezoneInfo is shared by the master and its
 * exceptions so that all their zone assignments reach the single calendar that gets written.
 * Further static helpers build UIDs and hrefs, read a calendar's zone, parse colors and turn a
 * stored event into REQUEST iCalendar text.
 */
package com.jalvidor.email.calendar.dav;

import android.content.ContentUris;
import android.content.Context;
import android.database.Cursor;
import android.graphics.Color;
import android.net.Uri;
import android.support.annotation.NonNull;
import android.text.TextUtils;

import biweekly.ICalVersion;
import biweekly.ICalendar;
import biweekly.component.VAlarm;
import biweekly.component.VEvent;
import biweekly.component.VTimezone;
import biweekly.io.ParseContext;
import biweekly.io.TimezoneAssignment;
import biweekly.io.TimezoneInfo;
import biweekly.io.TzUrlDotOrgGenerator;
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
import android.provider.CalendarContract;
import com.jalvidor.common.calendar.dav.TzUrlDotOrgGeneratorModule;
import com.jalvidor.common.logging.LogUtils;
import com.jalvidor.common.logging.Logging;

import java.io.IOException;
import java.io.StringWriter;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;
import java.util.UUID;

public class DavUtils {

    /**
     * Builds a UID from a random UUID followed by "@" and the part of the address after "@". An
     * address that doesn't split into exactly two parts around "@" throws
     * IllegalArgumentException, for example one with no "@" at all or with two of them.
     */
    @NonNull
    public static String generateEventUid(@NonNull String email) {
        String[] parts = email.split("@");
        if (parts.length != 2) {
            throw new IllegalArgumentException("Invalid email address");
        }
        return String.format(Locale.US, "%s@%s", UUID.randomUUID().toString(), parts[1]);
    }

    /**
     * Appends the uid and ".ics" directly to the calendar href with no separator, so any slash
     * must already end the calendar href; for example "/cal/" and "x1" give "/cal/x1.ics".
     */
    @NonNull
    public static String generateEventHref(@NonNull CalDavCalendar calendar, @NonNull String uid) {
        return String.format(Locale.US, "%s%s.ics", calendar.getHref(), uid);
    }

    /**
     * Parses only the first calendar in icalData, and the reader is closed even when parsing
     * throws. When there is no calendar or it holds no VEVENT, event is returned untouched. The
     * caller must set event's href beforehand, because the exceptions copy it as their parent
     * href.
     */
    public static void populateEventFromIcalData(@NonNull CalDavEvent event, @NonNull String icalData, String userEmail)
            throws IOException {

        final ICalReader reader = new ICalReader(icalData);
        final ICalendar ical;
        try {
            ical = reader.readNext();
        } finally {
            reader.close();
        }

        if (ical == null) {
            return;
        }

        List<VEvent> events = ical.getEvents();
        if (events == null || events.size() < 1) {
            return;
        }

        // The first VEVENT is the master event, every following one is an exception of it
        CalDavEventException exception = null;
        // exception is null only during the first pass, so it acts as the master/exception switch;
        // each pass then creates a fresh object for the next VEVENT. For example, three VEVENTs
        // give the master plus two exceptions added in document order.
        for (VEvent vEvent : events) {
            if (exception == null) {
                populateEventFromVEvent(event, vEvent, ical.getTimezoneInfo(), userEmail);
            } else {
                populateEventExceptionFromVEvent(exception, vEvent, ical.getTimezoneInfo(), userEmail);
                event.addException(exception);
                // The parent's all-day flag is already final here because the master VEVENT was
                // handled in the first pass.
                exception.setParentHref(event.getHref());
                exception.setParentAllDay(event.isAllDay());
            }
            exception = new CalDavEventException();
        }
    }

    /**
     * Copies the properties shared by masters and exceptions. Most fields are set only when their
     * property is present, so absent ones keep whatever event already holds; organizer, attendees
     * and alarms are always replaced. The zone comes from the TZID of DTSTART.
     */
    private static void populateEventBaseFromVEvent(CalDavEventBase event, VEvent vEvent, TimezoneInfo tzinfo, String userEmail) {
        Uid uid = vEvent.getUid();
        if (uid != null) {
            event.setUid(uid.getValue());
        }

        final TimezoneAssignment startTimezone = tzinfo.getTimezone(vEvent.getDateStart());
        TimeZone tz = startTimezone != null ? startTimezone.getTimeZone() : null;
        if (tz != null) {
            event.setTimeZone(tz);
        } else {
            // DTSTART carries no TZID: fall back to the first time zone defined in the calendar
            Collection<VTimezone> vTimeZones = tzinfo.getComponents();
            // This fallback looks at the first VTIMEZONE only. If its TZID has no assignment in
            // tzinfo, the zone is left unset.
            if (vTimeZones != null) {
                Iterator<?> iterator = vTimeZones.iterator();
                if (iterator.hasNext()) {
                    VTimezone vtz = (VTimezone) iterator.next();
                    final TimezoneAssignment byId = tzinfo.getTimezoneById(vtz.getTimezoneId().getValue());
                    if (byId != null) {
                        event.setTimeZone(byId.getTimeZone());
                    }
                }
            }
        }

        DateTimeStamp stamp = vEvent.getDateTimeStamp();
        if (stamp != null) {
            event.setStamp(stamp.getValue());
        }

        DateStart start = vEvent.getDateStart();
        if (start != null) {
            event.setStart(start.getValue());
            // A DTSTART without a time part, that is a date-only value, marks the event as
            // all-day; the exporter writes such events back as date-only values.
            event.setAllDay(!start.getValue().hasTime());
        }

        DateEnd end = vEvent.getDateEnd();
        if (end != null) {
            event.setEnd(end.getValue());
        }

        DurationProperty duration = vEvent.getDuration();
        if (duration != null) {
            String durationString = duration.getValue().toString();
            // The text is checked with the project's Duration parser. A zero-length duration such
            // as "PT0S" is not stored, and text that fails to parse is logged and skipped; in both
            // cases event keeps its earlier duration.
            Duration validator = new Duration();
            try {
                validator.parse(durationString);
                if (validator.getMillis() != 0) {
                    event.setDuration(durationString);
                }
            } catch (DateException e) {
                LogUtils.e(Logging.LOG_TAG, e, "Invalid duration string encountered");
            }
        }

        Organizer organizer = vEvent.getOrganizer();
        if (organizer != null) {
            String email = organizer.getEmail();
            // When there is no email parameter, the part of the URI after its scheme is used, so
            // "mailto:ann" yields "ann"; if both are empty, the organizer is set to that empty or
            // null value.
            if (TextUtils.isEmpty(email) && !TextUtils.isEmpty(organizer.getUri())) {
                Uri uri = Uri.parse(organizer.getUri());
                email = uri.getSchemeSpecificPart();
            }
            event.setOrganizer(email);
        } else {
            // Default for CalDAV servers that don't set the ORGANIZER field
            event.setOrganizer(userEmail);
        }

        Summary summary = vEvent.getSummary();
        if (summary != null) {
            event.setSummary(summary.getValue());
        }

        Description description = vEvent.getDescription();
        if (description != null) {
            event.setDescription(description.getValue());
        }

        Location location = vEvent.getLocation();
        if (location != null) {
            event.setLocation(location.getValue());
        }

        Sequence sequence = vEvent.getSequence();
        if (sequence != null) {
            event.setSequence(sequence.getValue());
        }

        Status status = vEvent.getStatus();
        if (status != null) {
            event.setStatus(biweeklyStatusToProviderStatus(status));
        }

        Classification classification = vEvent.getClassification();
        if (classification != null) {
            event.setAccess(biweeklyClassificationToProviderAccess(classification));
        }

        Transparency transparency = vEvent.getTransparency();
        if (transparency != null) {
            event.setTransparency(biweeklyTransparencyToProviderAvailability(transparency));
        }

        List<Attendee> attendees = vEvent.getAttendees();
        // Each attendee's role, type and status are set only when the property carries them, so
        // any other field keeps the default of CalDavAttendee.
        List<CalDavAttendee> calDavAttendees = new ArrayList<>(attendees.size());
        for (Attendee attendee : attendees) {
            CalDavAttendee calDavAttendee = new CalDavAttendee();
            calDavAttendee.setName(attendee.getCommonName());
            Role role = attendee.getRole();
            if (role != null) {
                calDavAttendee.setRole(biweeklyRoleToProviderRole(role));
            }
            ParticipationLevel level = attendee.getParticipationLevel();
            if (level != null) {
                calDavAttendee.setType(biweeklyLevelToProviderType(level));
            }
            ParticipationStatus attendeeStatus = attendee.getParticipationStatus();
            if (attendeeStatus != null) {
                calDavAttendee.setStatus(biweeklyParticipationStatusToProviderAttendeeStatus(attendeeStatus));
            }
            String email = attendee.getEmail();
            if (TextUtils.isEmpty(email) && !TextUtils.isEmpty(attendee.getUri())) {
                Uri uri = Uri.parse(attendee.getUri());
                email = uri.getSchemeSpecificPart();
            }
            calDavAttendee.setEmail(email);
            calDavAttendees.add(calDavAttendee);

            // The user's own status comes from the attendee whose address equals userEmail,
            // ignoring case; if several attendees match, the last one wins.
            if (userEmail.equalsIgnoreCase(email)) {
                event.setSelfStatus(calDavAttendee.getStatus());
            }
        }
        event.setAttendees(calDavAttendees);

        List<VAlarm> alarms = vEvent.getAlarms();
        List<CalDavAlarm> calDavAlarms = new ArrayList<>(alarms.size());
        for (VAlarm alarm : alarms) {
            // The helper returns -1 for any ACTION other than DISPLAY or EMAIL, and such alarms
            // are dropped rather than stored.
            int method = biweeklyActionToProviderMethod(alarm.getAction());
            if (method != -1) {
                CalDavAlarm calDavAlarm = new CalDavAlarm();
                calDavAlarm.setAction(method);
                Trigger trigger = alarm.getTrigger();
                if (trigger != null) {
                    // An absolute trigger is measured against event's start, which this method has
                    // already set above, so this step has to stay after the DTSTART handling.
                    calDavAlarm.setMinutesBefore(biweeklyTriggerToMinutesBefore(event, alarm.getTrigger()));
                }
                calDavAlarms.add(calDavAlarm);
            }
        }
        event.setAlarms(calDavAlarms);
    }

    /**
     * For the master VEVENT, adds the recurrence properties as their iCalendar value text, written
     * by each property's scribe for version 2.0 with an empty TimezoneInfo. generateVEventForEvent
     * parses the same text back with the matching scribes, so both sides must use the same scribe
     * for each field.
     */
    private static void populateEventFromVEvent(CalDavEvent event, VEvent vEvent, TimezoneInfo tzinfo, String defaultOrganizer) {
        populateEventBaseFromVEvent(event, vEvent, tzinfo, defaultOrganizer);

        // RRULE
        TimezoneInfo tzInfo = new TimezoneInfo();
        WriteContext context = new WriteContext(ICalVersion.V2_0, tzInfo, null);
        RecurrenceRule rrule = vEvent.getRecurrenceRule();
        if (rrule != null) {
            RecurrenceRuleScribe scribe = new RecurrenceRuleScribe();
            event.setRrule(scribe.writeText(rrule, context));
        }

        // RDATE
        List<RecurrenceDates> rdates = vEvent.getRecurrenceDates();
        if (rdates != null && rdates.size() > 0) {
            RecurrenceDatesScribe scribe = new RecurrenceDatesScribe();
            event.setRdate(scribe.writeText(rdates.get(0), context));
            //TODO: there might be several RDATE properties
            // we probably need to verify that all of them are in the same time zone,
            // then save each of them to database.
        }

        // EXRULE
        List<ExceptionRule> exrules = vEvent.getExceptionRules();
        if (exrules != null && exrules.size() > 0) {
            ExceptionRuleScribe scribe = new ExceptionRuleScribe();
            event.setExrule(scribe.writeText(exrules.get(0), context));
            //TODO: there might be several EXRULE properties
            // we probably need to verify that all of them are in the same time zone,
            // then save each of them to database.
        }

        // EXDATE
        List<ExceptionDates> exdates = vEvent.getExceptionDates();
        if (exdates != null && exdates.size() > 0) {
            ExceptionDatesScribe scribe = new ExceptionDatesScribe();
            event.setExdate(scribe.writeText(exdates.get(0), context));
            //TODO: there might be several EXDATE properties
            // we probably need to verify that all of them are in the same time zone,
            // then save each of them to database.
        }
    }

    /**
     * Handles a VEVENT after the master. Its RECURRENCE-ID is stored as the instance time, which
     * picks out the occurrence of the master that this VEVENT overrides.
     */
    private static void populateEventExceptionFromVEvent(CalDavEventException exception, VEvent vEvent, TimezoneInfo tzinfo, String defaultOrganizer) {
        populateEventBaseFromVEvent(exception, vEvent, tzinfo, defaultOrganizer);

        // RECURRENCE ID
        RecurrenceId instanceTime = vEvent.getRecurrenceId();
        if (instanceTime != null) {
            exception.setInstanceTime(instanceTime.getValue());
        }
    }

    /**
     * Writes one iCalendar 2.0 calendar with the master VEVENT first and then the exceptions in
     * list order; that is the order populateEventFromIcalData expects when it reads. A null method
     * leaves out METHOD.
     */
    @NonNull
    public static String generateIcalDataForEvent(@NonNull CalDavEvent event, String method) throws IOException {
        TimezoneInfo tzinfo = new TimezoneInfo();

        VEvent vEvent = generateVEventForEvent(event, tzinfo);

        ICalendar ical = new ICalendar();
        ical.setProductId("-//Boxer//Boxer for Android//EN");
        if (method != null) {
            ical.setMethod(method);
        }
        ical.addEvent(vEvent);
        for (CalDavEventException exception : event.getExceptions()) {
            // Exceptions get the same tzinfo, so their zone assignments are written alongside
            // those of the master.
            VEvent vException = generateVEventForEventException(exception, tzinfo);
            ical.addEvent(vException);
        }

        final StringWriter stringWriter = new StringWriter(1024);
        final ICalWriter icalWriter = new ICalWriter(stringWriter, ICalVersion.V2_0);
        // The assignments gathered in tzinfo by the generate calls have to be attached before
        // write, or the writer can't see them.
        ical.setTimezoneInfo(tzinfo);
        icalWriter.write(ical);
        icalWriter.flush();
        return stringWriter.toString();
    }

    /**
     * Reverse of populateEventBaseFromVEvent: each provider code is turned back into a biweekly
     * property through the converters. For example, status STATUS_CANCELED becomes
     * STATUS:CANCELLED and an alarm of 15 minutes becomes a trigger of minus 15 minutes relative
     * to the start.
     */
    private static VEvent generateVEventForEventBase(CalDavEventBase event, TimezoneInfo tzinfo) {
        // Create a new VEvent
        VEvent vEvent = new VEvent();

        // UID
        vEvent.setUid(event.getUid());

        // ORGANIZER
        vEvent.setOrganizer(event.getOrganizer());

        // SUMMARY
        vEvent.setSummary(event.getSummary());

        // DESCRIPTION
        vEvent.setDescription(event.getDescription());

        // LOCATION
        vEvent.setLocation(event.getLocation());

        // SEQUENCE
        vEvent.setSequence(event.getSequence());

        // STATUS
        vEvent.setStatus(providerStatusToBiweeklyStatus(event.getStatus()));

        // ACCESS
        vEvent.setClassification(providerAccessToBiweeklyClassification(event.getAccess()));

        // AVAILABILITY
        vEvent.setTransparency(providerAvailabilityToBiweeklyTransparency(event.getTransparency()));

        // EVENT START, EVENT END (dates without time for all-day events), DURATION
        if (event.getStart() != null) {
            // The second argument is false for all-day events, which makes the start and end
            // date-only values.
            vEvent.setDateStart(new DateStart(event.getStart(), !event.isAllDay()));
        }
        if (event.getEnd() != null) {
            vEvent.setDateEnd(new DateEnd(event.getEnd(), !event.isAllDay()));
        }
        if (event.getDuration() != null) {
            vEvent.setDuration(biweekly.util.Duration.parse(event.getDuration()));
        }

        // ATTENDEES
        for (CalDavAttendee attendee : event.getAttendees()) {
            Attendee icalAttendee = new Attendee(attendee.getName(), attendee.getEmail());
            // The level and status converters return null for TYPE_NONE, ATTENDEE_STATUS_NONE and
            // unknown codes, so those attendees get no value for that parameter.
            icalAttendee.setRole(providerRoleToBiweeklyRole(attendee.getRole()));
            icalAttendee.setParticipationLevel(providerTypeToBiweeklyLevel(attendee.getType()));
            icalAttendee.setParticipationStatus(providerAttendeeStatusToBiweeklyParticipationStatus(attendee.getStatus()));
            vEvent.addAttendee(icalAttendee);
        }

        // ALARMS
        for (CalDavAlarm alarm : event.getAlarms()) {
            VAlarm valarm = new VAlarm(providerMethodToBiweeklyAction(alarm.getAction()),
                    minutesBeforeToBiweeklyTrigger(alarm.getMinutesBefore()));
            vEvent.addAlarm(valarm);
        }

        // Store the timezone in the TZID dictionary
        if (shouldIncludeTimeZone(event.getTimeZone())) {
            try {
                if (event.getStart() != null) {
                    // tzinfo is keyed on the property object, so the assignment must come after
                    // setDateStart and setDateEnd; the getters return the objects that were just
                    // set.
                    tzinfo.setTimezone(vEvent.getDateStart(), createTimezoneAssignment(event.getTimeZone()));
                }
                if (event.getEnd() != null) {
                    tzinfo.setTimezone(vEvent.getDateEnd(), createTimezoneAssignment(event.getTimeZone()));
                }
            } catch (IllegalArgumentException iae) {
                // createTimezoneAssignment throws for a zone the generator doesn't know; the ID is
                // logged and the VEVENT is still returned.
                LogUtils.e(Logging.LOG_TAG, iae, "Unrecognized timezone: " + event.getTimeZone().getID());
            }
        }
        return vEvent;
    }

    /**
     * Adds the master's recurrence properties by parsing the stored text with the scribes. An
     * empty parameter set and a null data type are passed, and the version-2.0 ParseContext
     * matches the WriteContext that produced the text.
     */
    private static VEvent generateVEventForEvent(CalDavEvent event, TimezoneInfo tzinfo) {
        VEvent vEvent = generateVEventForEventBase(event, tzinfo);

        ICalParameters params = new ICalParameters();
        ParseContext context = new ParseContext();
        context.setVersion(ICalVersion.V2_0);

        // RRULE
        if (event.getRrule() != null) {
            RecurrenceRuleScribe scribe = new RecurrenceRuleScribe();
            vEvent.setRecurrenceRule(scribe.parseText(event.getRrule(), null, params, context));
        }

        // RDATE
        if (event.getRdate() != null) {
            RecurrenceDatesScribe scribe = new RecurrenceDatesScribe();
            vEvent.addRecurrenceDates(scribe.parseText(event.getRdate(), null, params, context));
            //TODO: there might be several RDATE properties
            // so we probably need to keep and restore several rdates entries.
        }

        // EXRULE
        if (event.getExrule() != null) {
            ExceptionRuleScribe scribe = new ExceptionRuleScribe();
            vEvent.addExceptionRule(scribe.parseText(event.getExrule(), null, params, context));
            //TODO: there might be several EXRULE properties
            // so we probably need to keep and restore several exrules entries.
        }

        // EXDATE
        if (event.getExdate() != null) {
            ExceptionDatesScribe scribe = new ExceptionDatesScribe();
            vEvent.addExceptionDates(scribe.parseText(event.getExdate(), null, params, context));
            //TODO: there might be several EXDATE properties
            // so we probably need to keep and restore several exdates entries.
        }

        return vEvent;
    }

    /**
     * Builds an exception's VEVENT. Its RECURRENCE-ID gets the exception's zone in the shared
     * tzinfo under the same UTC/GMT rule as the start and end.
     */
    private static VEvent generateVEventForEventException(CalDavEventException exception, TimezoneInfo tzinfo) {
        VEvent vEvent = generateVEventForEventBase(exception, tzinfo);

        // RECURRENCE ID
        if (exception.getInstanceTime() != null) {
            vEvent.setRecurrenceId(exception.getInstanceTime());
            if (shouldIncludeTimeZone(exception.getTimeZone())) {
                try {
                    tzinfo.setTimezone(vEvent.getRecurrenceId(), createTimezoneAssignment(exception.getTimeZone()));
                } catch (IllegalArgumentException iae) {
                    LogUtils.e(Logging.LOG_TAG, iae, "Unrecognized timezone: " + exception.getTimeZone().getID());
                }
            }
        }

        return vEvent;
    }
    /**
     * Uses the device's default zone as the fallback.
     */
    @NonNull
    public static TimeZone readTimeZoneFromIcalData(@NonNull String icalData) throws IOException {
        return readTimeZoneFromIcalData(icalData, TimeZone.getDefault());
    }

    /**
     * Returns the zone named by the TZID of the first VTIMEZONE in the first calendar, and
     * defaultTz when there is no calendar, no VTIMEZONE or no TZID. Java's TimeZone.getTimeZone
     * returns GMT for an ID it doesn't know, so such a TZID yields GMT rather than defaultTz.
     */
    @NonNull
    public static TimeZone readTimeZoneFromIcalData(@NonNull String icalData, TimeZone defaultTz) throws IOException {
        final ICalReader reader = new ICalReader(icalData);
        try {
            // The time zones come with the calendar that readNext reads; no calendar, no zone.
            final ICalendar ical = reader.readNext();
            if (ical == null) {
                return defaultTz;
            }
            TimezoneInfo tzinfo = ical.getTimezoneInfo();

            // Only the first VTIMEZONE is considered
            final Collection<VTimezone> vtimezones = tzinfo.getComponents();
            final Iterator<VTimezone> iterator = vtimezones.iterator();
            if (iterator.hasNext()) {
                final VTimezone vtz = iterator.next();
                final TimezoneId tzid = vtz.getTimezoneId();
                if (tzid != null) {
                    final TimeZone tz = TimeZone.getTimeZone(tzid.getValue());
                    if (tz != null) {
                        return tz;
                    }
                }
            }
        } finally {
            reader.close();
        }
        return defaultTz;
    }

    /**
     * Only 9-character codes are reordered; every other length goes to Color.parseColor unchanged,
     * and that call throws IllegalArgumentException for a format it doesn't accept.
     */
    public static int parseIcalColor(@NonNull String colorCode) {
        if (colorCode.length() == 9) {
            // Reorder #RRGGBBAA into #AARRGGBB, the form the color parser understands
            String group1 = colorCode.substring(0, 1);
            String group2 = colorCode.substring(1, 7);
            String group3 = colorCode.substring(7);
            // For example, "#11223344" splits into "#", "112233" and "44" and becomes "#44112233".
            colorCode = group1 + group3 + group2;
        }
        return Color.parseColor(colorCode);
    }

    /**
     * Loads the event row with this id, adds its attendee rows matched by event_id, and converts
     * the result into iCalendar text with METHOD REQUEST. It returns null for a negative id, a
     * null cursor, a missing row or any failure while generating. Both cursors are closed in
     * finally blocks.
     */
    public static String calendarPartForEventId(long eventId, Context context) {
        String calendarPart = null;

        if (eventId > -1) {
            Cursor c = context.getContentResolver().query(ContentUris.withAppendedId(com.jalvidor.common.calendar.contract.CalendarContract.BoxerEvents.getContentUri(), eventId), CalDavEvent.PROJECTION, null, null, null);
            if (c != null) {
                try {
                    if (c.moveToFirst()) {
                        CalDavEvent event = new CalDavEvent(c);

                        Cursor attendeeCursor = context.getContentResolver().query(com.jalvidor.common.calendar.contract.CalendarContract.BoxerAttendees.getContentUri(),
                                CalDavAttendee.PROJECTION, "event_id=? ", new String[]{String.valueOf(event.getId())}, null);
                        if (attendeeCursor != null) {
                            try {
                                while (attendeeCursor.moveToNext()) {
                                    CalDavAttendee attendee = new CalDavAttendee(attendeeCursor);
                                    event.addAttendee(attendee);
                                }
                            } finally {
                                attendeeCursor.close();
                            }
                        }

                        try {
                            // Any exception from the generation is caught, so calendarPart stays
                            // null rather than being propagated to the caller.
                            calendarPart = DavUtils.generateIcalDataForEvent(event, "REQUEST");
                        } catch (Exception e) { }
                    }
                } finally {
                    c.close();
                }
            }
        }
        return calendarPart;
    }

    /**
     * The writing side uses this to decide whether start, end and RECURRENCE-ID get a zone
     * assignment; null, UTC and GMT are all excluded.
     */
    private static boolean shouldIncludeTimeZone(TimeZone tz) {
        return tz != null && !tz.equals(TimeZone.getTimeZone("UTC")) && !tz.equals(TimeZone.getTimeZone("GMT"));
    }

    /*
     * Conversions from biweekly to provider
     */

    private static int biweeklyStatusToProviderStatus(@NonNull Status status) {
        // Any status that is neither CANCELLED nor TENTATIVE, including unknown values, maps to
        // STATUS_CONFIRMED.
        return status.isCancelled() ? CalendarContract.Events.STATUS_CANCELED :
                status.isTentative() ? CalendarContract.Events.STATUS_TENTATIVE :
                        CalendarContract.Events.STATUS_CONFIRMED;
    }

    private static int biweeklyClassificationToProviderAccess(@NonNull Classification classification) {
        // A class that is not PRIVATE, PUBLIC or CONFIDENTIAL maps to ACCESS_DEFAULT, which
        // providerAccessToBiweeklyClassification turns back into null.
        return classification.isPrivate() ? CalendarContract.Events.ACCESS_PRIVATE :
                classification.isPublic() ? CalendarContract.Events.ACCESS_PUBLIC :
                        classification.isConfidential() ? CalendarContract.Events.ACCESS_CONFIDENTIAL :
                                CalendarContract.Events.ACCESS_DEFAULT;
    }

    private static int biweeklyTransparencyToProviderAvailability(@NonNull Transparency transparency) {
        // Only TRANSPARENT means free; OPAQUE and unknown values mean busy.
        return transparency.isTransparent() ? CalendarContract.Events.AVAILABILITY_FREE : CalendarContract.Events.AVAILABILITY_BUSY;
    }

    /**
     * Every role other than ORGANIZER becomes 1, so on a round trip only ORGANIZER and ATTENDEE
     * survive.
     */
    private static int biweeklyRoleToProviderRole(@NonNull Role role) {
        // 2: organizer, 1: attendee
        return role.equals(Role.ORGANIZER) ? 2 : 1;
    }

    private static int biweeklyLevelToProviderType(@NonNull ParticipationLevel level) {
        // Levels other than OPTIONAL and REQUIRED map to TYPE_NONE, which is written back as no
        // level.
        return level.equals(ParticipationLevel.OPTIONAL) ? CalendarContract.Attendees.TYPE_OPTIONAL : level.equals(ParticipationLevel.REQUIRED) ? CalendarContract.Attendees.TYPE_REQUIRED : CalendarContract.Attendees.TYPE_NONE;
    }

    private static int biweeklyParticipationStatusToProviderAttendeeStatus(@NonNull ParticipationStatus status) {
        // NEEDS-ACTION maps to ATTENDEE_STATUS_INVITED; any other status outside the four listed
        // maps to ATTENDEE_STATUS_NONE.
        return status.equals(ParticipationStatus.ACCEPTED) ? CalendarContract.Attendees.ATTENDEE_STATUS_ACCEPTED :
                status.equals(ParticipationStatus.TENTATIVE) ? CalendarContract.Attendees.ATTENDEE_STATUS_TENTATIVE :
                        status.equals(ParticipationStatus.DECLINED) ? CalendarContract.Attendees.ATTENDEE_STATUS_DECLINED :
                                status.equals(ParticipationStatus.NEEDS_ACTION) ? CalendarContract.Attendees.ATTENDEE_STATUS_INVITED :
                                        CalendarContract.Attendees.ATTENDEE_STATUS_NONE;
    }

    /**
     * populateEventBaseFromVEvent skips alarms for which this returns -1.
     */
    private static int biweeklyActionToProviderMethod(@NonNull Action action) {
        // 1: alert, 2: email, -1: unsupported
        return action.isDisplay() ? 1 :
                action.isEmail() ? 2 :
                        -1;
    }

    /**
     * A duration trigger is negated, so "-PT15M" gives -900000 ms, then 900000, then 15. An
     * absolute trigger is the start minus the trigger time, so a trigger 30 minutes before the
     * start gives 30. Division truncates toward zero, so 90 seconds gives 1, and a trigger with
     * neither part gives 0.
     */
    private static int biweeklyTriggerToMinutesBefore(@NonNull CalDavEventBase event, @NonNull Trigger trigger) {
        long millis = 0;
        if (trigger.getDuration() != null) {
            millis = -trigger.getDuration().toMillis();
        } else if (trigger.getDate() != null && event.getStart() != null) {
            millis = event.getStart().getTime() - trigger.getDate().getTime();
        }
        return (int) (millis / 60000);
    }

    /*
     * Conversions from provider to biweekly
     */

    private static Status providerStatusToBiweeklyStatus(int status) {
        // Unknown codes fall through to CONFIRMED, so every exported event carries a status.
        switch (status) {
            case CalendarContract.Events.STATUS_TENTATIVE:
                return Status.tentative();

            case CalendarContract.Events.STATUS_CANCELED:
                return Status.cancelled();

            case CalendarContract.Events.STATUS_CONFIRMED:
            default:
                return Status.confirmed();
        }
    }

    private static Classification providerAccessToBiweeklyClassification(int access) {
        // ACCESS_DEFAULT and unknown codes return null, so the event gets no classification.
        switch (access) {
            case CalendarContract.Events.ACCESS_PRIVATE:
                return Classification.private_();

            case CalendarContract.Events.ACCESS_PUBLIC:
                return Classification.public_();

            case CalendarContract.Events.ACCESS_CONFIDENTIAL:
                return Classification.confidential();

            default: return null;
        }
    }

    private static Transparency providerAvailabilityToBiweeklyTransparency(int availability) {
        // Only AVAILABILITY_FREE maps to TRANSPARENT; every other code is written as OPAQUE.
        switch (availability) {
            case CalendarContract.Events.AVAILABILITY_FREE:
                return Transparency.transparent();

            default:
            case CalendarContract.Events.AVAILABILITY_BUSY:
                return Transparency.opaque();
        }
    }

    private static Role providerRoleToBiweeklyRole(int role) {
        // Only 2 maps to ORGANIZER; every other value, including 1, maps to ATTENDEE.
        switch (role) {
            case 2: // organizer
                return Role.ORGANIZER;

            default:
                return Role.ATTENDEE;
        }
    }

    private static ParticipationLevel providerTypeToBiweeklyLevel(int type) {
        // TYPE_NONE and unknown codes return null, so no participation level is set.
        switch (type) {
            case CalendarContract.Attendees.TYPE_OPTIONAL:
                return ParticipationLevel.OPTIONAL;

            case CalendarContract.Attendees.TYPE_REQUIRED:
                return ParticipationLevel.REQUIRED;

            case CalendarContract.Attendees.TYPE_NONE:
            default:
                return null;
        }
    }

    private static ParticipationStatus providerAttendeeStatusToBiweeklyParticipationStatus(int status) {
        // ATTENDEE_STATUS_NONE and unknown codes return null, so no participation status is set.
        switch (status) {
            case CalendarContract.Attendees.ATTENDEE_STATUS_ACCEPTED:
                return ParticipationStatus.ACCEPTED;

            case CalendarContract.Attendees.ATTENDEE_STATUS_DECLINED:
                return ParticipationStatus.DECLINED;

            case CalendarContract.Attendees.ATTENDEE_STATUS_INVITED:
                return ParticipationStatus.NEEDS_ACTION;

            case CalendarContract.Attendees.ATTENDEE_STATUS_TENTATIVE:
                return ParticipationStatus.TENTATIVE;

            case CalendarContract.Attendees.ATTENDEE_STATUS_NONE:
            default:
                return null;
        }
    }

    private static Action providerMethodToBiweeklyAction(int method) {
        // Only 2 gives EMAIL; 1 and every other value give DISPLAY.
        switch (method) {
            case 2: // email
                return Action.email();
            default:
                return Action.display();
        }
    }

    private static Trigger minutesBeforeToBiweeklyTrigger(int minutesBefore) {
        // For example, 15 minutes gives -900000 ms, a duration of minus 15 minutes related to the
        // start. The 60000L keeps the multiplication in long so that large values don't overflow
        // int.
        return new Trigger(biweekly.util.Duration.fromMillis(-minutesBefore * 60000L), Related.START);
    }


    /**
     * The time zone assignment of a Java zone, with its VTIMEZONE made by biweekly's tzurl.org
     * generator (as TzUrlDotOrgGeneratorModule provides it); an unknown zone throws
     * IllegalArgumentException, which the callers log.
     */
    private static TimezoneAssignment createTimezoneAssignment(final TimeZone timeZone) {
        final TzUrlDotOrgGenerator generator = TzUrlDotOrgGeneratorModule.provideTzUrlDotOrgGenerator();
        return new TimezoneAssignment(timeZone, generator.generate(timeZone));
    }
}
