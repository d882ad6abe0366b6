/*
 * Turns calendar event entities into iCalendar text and outgoing email messages for meeting
 * requests, cancellations and attendee replies. Entry points such as buildMessageForEventWithUid
 * and buildIcalForEvent query one event through the content resolver and wrap the cursor in an
 * entity iterator. They pass the first entity to createMessage or buildIcalData, which write the
 * VCALENDAR header, an optional VTIMEZONE and a VEVENT, in that order, through one
 * SimpleIcsWriter. The time zone block comes from binary-searching the default zone's daylight
 * transitions over three years and folding them into a yearly rule when they line up. getSender
 * picks this class or LotusCalendarInviteSender per account, so the protected and package-private
 * instance methods act as per-account hooks. sendInviteReply builds a synthetic entity from parsed
 * invite fields and sends it down the same message path.
 */
package com.jalvidor.email.calendar;

import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.content.Entity;
import android.content.EntityIterator;
import android.content.res.Resources;
import android.database.Cursor;
import android.net.Uri;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.annotation.VisibleForTesting;
import android.text.TextUtils;

import com.jalvidor.common.calendar.DateException;
import com.jalvidor.common.calendar.Duration;
import com.jalvidor.common.calendar.contract.CalendarContract;
import app.calendar.provider.AttachmentAuthority;
import app.calendar.provider.RemoteCalendarRecord;
import com.jalvidor.common.calendar.contract.CalendarUris;
import com.jalvidor.common.logging.LogTag;
import com.jalvidor.common.logging.LogUtils;
import com.jalvidor.email.R;
import app.conversation.EmailUtils;
import com.jalvidor.unified.providers.Address;
import app.mail.body.AppointmentIdParser;
import com.jalvidor.emailcommon.provider.Account;
import com.jalvidor.emailcommon.provider.EmailContent;
import com.jalvidor.emailcommon.utility.Utility;
import app.archive.ProviderQueries;

import java.io.IOException;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.text.DateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.TimeZone;

/**
 * Builds outgoing meeting invitations, cancellations and responses (Accept/Decline/Tentative)
 * as iCalendar data and email messages.
 */
public class CalendarInviteSender {

    private static final int SEQUENCE_BASE = 2;

    /**
     * Millisecond units. MILLIS_PER_DAY is a long, so the 365-day span in findTransitions is
     * multiplied in long arithmetic rather than int.
     */
    private static final int MILLIS_PER_SECOND = 1000;
    private static final int MILLIS_PER_MINUTE = 60 * MILLIS_PER_SECOND;
    private static final int MILLIS_PER_HOUR = 60 * MILLIS_PER_MINUTE;
    private static final long MILLIS_PER_DAY = 24 * MILLIS_PER_HOUR;

    /**
     * ATTENDEE_ROLE has no PARTSTAT and is what writeAttendee writes for cancellations.
     */
    private static final String ATTENDEE_ROLE = "ATTENDEE;ROLE=REQ-PARTICIPANT";
    private static final String ATTENDEE_ROLE_PARTICIPANT = "ATTENDEE;ROLE=REQ-PARTICIPANT";
    /**
     * The NEEDS-ACTION variant with RSVP=TRUE asks an invitee to answer; the ACCEPTED, DECLINED
     * and TENTATIVE variants carry the account's own answer in a reply.
     */
    private static final String ATTENDEE_NEEDS_ACTION =
            "ATTENDEE;ROLE=REQ-PARTICIPANT;PARTSTAT=NEEDS-ACTION;RSVP=TRUE";
    private static final String ATTENDEE_ACCEPTED =
            "ATTENDEE;ROLE=REQ-PARTICIPANT;PARTSTAT=ACCEPTED";
    private static final String ATTENDEE_DECLINED =
            "ATTENDEE;ROLE=REQ-PARTICIPANT;PARTSTAT=DECLINED";
    private static final String ATTENDEE_TENTATIVE =
            "ATTENDEE;ROLE=REQ-PARTICIPANT;PARTSTAT=TENTATIVE";

    private static final String LOG_TAG_CALENDAR = LogTag.getLogTag() + "/Calendar";

    @Retention(RetentionPolicy.SOURCE)
    public @interface EASCalendarAccessStatus {}

    public static final int FLAG_NONE = 0;
    public static final int FLAG_ONE = 1;
    public static final int FLAG_TWO = 2;
    public static final int FLAG_THREE = 3;

    /* package */ static final String[] RECURRENCE_FREQUENCIES = {
            "DAILY", "WEEKLY", "MONTHLY", "MONTHLY", "", "YEARLY", "YEARLY"
    };

    /* package */ static final String[] WEEKDAY_CODES = {
            "SU", "MO", "TU", "WE", "TH", "FR", "SA"
    };

    /**
     * Content-values key that holds the event's sequence number. buildIcalData and createMessage
     * read it as the SEQUENCE value, and sendInviteReply stores the incremented sequence under it.
     */
    private static final String SYNC_DATA4_KEY = "sync_data4";

    /**
     * Converts an hour or minute value to a 2-digit string
     *
     * @param value the value to be converted
     * @return the 2-digit String (with leading zero, as required)
     */
    private static String formatTwoDigits(final int value) {
        // Values 0 to 12 come from HOUR_STRINGS with a leading zero, and larger values are printed
        // as they are. So 7 gives "07" and 30 gives "30".
        return value <= 12 ? HOUR_STRINGS[value] : Integer.toString(value);
    }

    /**
     * Return the minute for the Rules-style integer
     *
     * @param cal the calendar in question
     * @return the minute for a Rules-style time (59 becomes 0)
     */
    private static int getMinuteForRule(final GregorianCalendar cal) {
        final int minute = cal.get(Calendar.MINUTE);
        // Minute 59 maps to 0 and every other minute passes through. For 01:59 this yields minute
        // 0, while getHourForRule yields hour 2.
        return minute == 59 ? 0 : minute;
    }

    /**
     * Return the hour for the Rules-style integer
     *
     * @param cal the calendar in question
     * @return the hour for a Rules-style time (round up)
     */
    private static int getHourForRule(final GregorianCalendar cal) {
        // Adds one hour and wraps 24 to 0, so 01:59 gives hour 2 and any 23:xx gives hour 0.
        // formatLocalDateTime does not advance the date in that case.
        final int hour = cal.get(Calendar.HOUR_OF_DAY) + 1;
        return hour == 24 ? 0 : hour;
    }

    /**
     * Return an iCalendar-style local date and time for the given instant
     *
     * @param time the instant in milliseconds
     * @param timeZone the time zone to render the instant in
     * @return an iCalendar-style date
     */
    private static String formatLocalDateTime(final long time,
                                              final TimeZone timeZone) {
        // Renders the instant in the given zone as YYYYMMDDTHHMM00, with hour and minute passed
        // through the rule helpers and seconds fixed at 00. No Z is added, so an instant at 01:59
        // local comes out as YYYYMMDDT020000.
        final GregorianCalendar cal = new GregorianCalendar(timeZone);
        cal.setTimeInMillis(time);
        final StringBuilder rrule = new StringBuilder();
        rrule.append(cal.get(Calendar.YEAR));
        rrule.append(formatTwoDigits(cal.get(Calendar.MONTH) + 1));
        rrule.append(formatTwoDigits(cal.get(Calendar.DAY_OF_MONTH)));
        rrule.append('T');
        rrule.append(formatTwoDigits(getHourForRule(cal)));
        rrule.append(formatTwoDigits(getMinuteForRule(cal)));
        rrule.append(formatTwoDigits(0));
        return rrule.toString();
    }

    /** Two-digit strings for the values 0 through 12. */
    private static final String[] HOUR_STRINGS = new String[]{
        "00",  "01",  "02",  "03",  "04",  "05",  "06",  "07",  "08",
        "09",  "10",  "11",  "12" };

    /**
     * Formats a minute offset as a signed HHMM string. The hour part comes from integer division
     * and the minute part from the absolute remainder. So 330 gives "+0530", -330 gives "-0530"
     * and 0 gives "+0000".
     */
    private static String formatUtcOffset(final int offset) {
        final StringBuilder sb = new StringBuilder();
        int value = offset / 60;
        int minutes = Math.abs(offset % 60);
        if (value < 0) {
            sb.append('-');
            value = 0 - value;
        } else {
            sb.append('+');
        }

        if (value < 10) {
            sb.append('0');
        }
        sb.append(value);

        if (minutes < 10) {
            sb.append('0');
        }

        sb.append(minutes);
        return sb.toString();
    }

    /**
     * Shared GMT instance. formatIcsTime compares the zone it is given against this object by
     * identity to decide whether to append the UTC marker Z.
     */
    private static final TimeZone GMT_ZONE = TimeZone.getTimeZone("GMT");

    /** Formats a value in Universal Coordinated Time (UTC) for the ICS event. */
    private static String formatUtcDateTime(final long time) {
        return formatIcsTime(time, GMT_ZONE, true);
    }

    private static String formatIcsTime(final long time, final TimeZone timeZone,
                                final boolean hasTime) {
        // Builds YYYYMMDD in the given zone, plus THHMMSS when hasTime is set. Z is appended only
        // for the GMT_ZONE object itself, so any other TimeZone object for GMT gets none. The year
        // is appended without padding.
        final StringBuilder utc = new StringBuilder();
        final GregorianCalendar cal = new GregorianCalendar(timeZone);
        cal.setTimeInMillis(time);
        utc.append(cal.get(Calendar.YEAR));
        utc.append(formatTwoDigits(cal.get(Calendar.MONTH) + 1));
        utc.append(formatTwoDigits(cal.get(Calendar.DAY_OF_MONTH)));
        // All-day callers pass hasTime false and get a bare date such as YYYYMMDD.
        if (hasTime) {
            utc.append('T');
            utc.append(formatTwoDigits(cal.get(Calendar.HOUR_OF_DAY)));
            utc.append(formatTwoDigits(cal.get(Calendar.MINUTE)));
            utc.append(formatTwoDigits(cal.get(Calendar.SECOND)));
            if (timeZone == GMT_ZONE) {
                utc.append('Z');
            }
        }
        return utc.toString();
    }

    /**
     * Emits a standard time zone, used when we cannot find an appropriate time
     * zone to describe.
     *
     * @param writer the writer
     * @param offsetString the UTC offset string
     */
    private static void writeStandardTimeZone(final SimpleIcsWriter writer,
                                              final String offsetString) {
        // A STANDARD sub-component whose from and to offsets are equal, describing a zone with no
        // daylight shift.
        writer.writeTag("BEGIN", "STANDARD");
        writer.writeTag("TZOFFSETFROM", offsetString);
        writer.writeTag("TZOFFSETTO", offsetString);
        // Epoch zero formatted in UTC is 19700101T000000Z, which gives the rule a start before any
        // event.
        writer.writeTag("DTSTART", formatUtcDateTime(0));
        writer.writeTag("END", "STANDARD");
        // This also closes the VTIMEZONE opened by writeTimeZone, so callers return right after
        // this call and write no further sub-components.
        writer.writeTag("END", "VTIMEZONE");
    }

    /**
     * Binary-searches [startTime, endTime] for the point where inDaylightTime stops equalling
     * daylight, assuming the state matches at startTime. It returns the last probed instant still
     * in that state, within one minute of the change. It returns null when no probe ever fell
     * outside the state.
     */
    private static GregorianCalendar findTransition(final TimeZone timeZone,
                                                    long startTime, long endTime,
                                                    final boolean daylight) {
        final long searchEnd = endTime;
        // Each pass halves the range. A year-long range of about 3.2e10 ms needs roughly 19 passes
        // to shrink to the one-minute width.
        while (endTime - startTime > MILLIS_PER_MINUTE) {
            // The +1 keeps the probe strictly above startTime, so the lower bound always moves
            // when a probe stays in the starting state.
            final long nextTime = (startTime + endTime) / 2 + 1;
            final Date nextDate = new Date(nextTime);
            // A probe still in the starting state raises the lower bound, and any other probe
            // lowers the upper bound. startTime therefore ends just before the change.
            if (timeZone.inDaylightTime(nextDate) == daylight) {
                startTime = nextTime;
            } else {
                endTime = nextTime;
            }
        }
        // No transition was found if the end of the range never moved
        if (endTime == searchEnd) {
            return null;
        }
        // The calendar carries the searched zone, so buildRRule reads month, day and weekday in
        // local terms.
        final GregorianCalendar transition = new GregorianCalendar(timeZone);
        transition.setTimeInMillis(startTime);
        return transition;
    }

    /**
     * Fills offsetTo with the instant daylight time begins and offsetFrom with the instant it
     * ends, one slot per year from the current year onward. The arrays must be the same length, or
     * false is returned at once. Any year missing either transition makes the whole call return
     * false, and slots from earlier years stay filled.
     */
    private static boolean findTransitions(final TimeZone timeZone,
                                           final GregorianCalendar[] offsetTo,
                                           final GregorianCalendar[] offsetFrom) {
        final int years = offsetTo.length;
        if (offsetFrom.length != years) {
            return false;
        }
        final Calendar now = new GregorianCalendar();
        final int year = now.get(Calendar.YEAR);
        for (int index = 0; index < years; index++) {
            // Attempt to find all the switch times for a year.  Give up and
            // emit a pure STANDARD time zone rule if DST switch times cannot
            // be found.
            final GregorianCalendar yearStart = new GregorianCalendar(timeZone);
            yearStart.set(year + index, Calendar.JANUARY, 1, 0, 0, 0);
            final long startTime = yearStart.getTimeInMillis();
            // The search window runs 365 days and 6 hours past local midnight on January 1, just
            // over one calendar year.
            final long endTime
                    = startTime + MILLIS_PER_DAY * 365 + 6 * MILLIS_PER_HOUR;
            // In zones whose year opens in daylight time, as in the southern hemisphere, the first
            // transition found is the end of daylight time. The slot it fills is therefore
            // swapped.
            final boolean dst = timeZone.inDaylightTime(new Date(startTime));
            GregorianCalendar transition = findTransition(timeZone, startTime, endTime, dst);
            if (transition == null) {
                return false;
            }
            if (dst) {
                offsetFrom[index] = transition;
            } else {
                offsetTo[index] = transition;
            }
            // The second search tests for the opposite state and fills whichever slot the first
            // search left empty.
            transition = findTransition(timeZone, startTime, endTime, !dst);
            if (transition == null) {
                return false;
            }
            if (dst) {
                offsetTo[index] = transition;
            } else {
                offsetFrom[index] = transition;
            }
        }
        return true;
    }


    /**
     * Tries to express one transition per year as a single yearly rule. All transitions must fall
     * in the same month, and either on the same weekday and week of that month (relative) or on
     * the same day of the month (fixed). A different month, a null slot, a mix of the two kinds or
     * any other mismatch gives null, and writeTimeZone then falls back to RDATE lists.
     */
    private static CalendarUtils.RRule buildRRule(final GregorianCalendar[] transitions) {
        final GregorianCalendar first = transitions[0];
        if (first == null) {
            return null;
        }
        final int month = first.get(Calendar.MONTH);
        final int day = first.get(Calendar.DAY_OF_MONTH);
        final int dayOfWeek = first.get(Calendar.DAY_OF_WEEK);
        // DAY_OF_WEEK_IN_MONTH counts occurrences of the weekday. A second Sunday of March gives
        // 2, and a set of such transitions yields RRule(3, SUNDAY, 2).
        int weekOfMonth = first.get(Calendar.DAY_OF_WEEK_IN_MONTH);
        final int lastWeekOfMonth = first.getActualMaximum(Calendar.DAY_OF_WEEK_IN_MONTH);
        boolean firstDay = false;
        boolean relative = false;
        for (int i = 1; i < transitions.length; i++) {
            final GregorianCalendar transition = transitions[i];
            if (transition == null) {
                return null;
            }
            if (transition.get(Calendar.MONTH) != month) {
                return null;
            }
            // The weekday test runs first, so a transition matching both the weekday and the day
            // of the month counts as relative.
            if (dayOfWeek == transition.get(Calendar.DAY_OF_WEEK)) {
                if (firstDay) {
                    return null;
                }
                final int week = transition.get(Calendar.DAY_OF_WEEK_IN_MONTH);
                if (weekOfMonth != week) {
                    // Differing week numbers are allowed only when each transition is the last
                    // such weekday of its month, for example the 4th Sunday one year and the 5th
                    // the next. weekOfMonth then becomes -1, and later transitions must also be
                    // last weekdays.
                    if (weekOfMonth >= 0 && weekOfMonth != lastWeekOfMonth) {
                        return null;
                    }
                    final int lastWeek = transition.getActualMaximum(Calendar.DAY_OF_WEEK_IN_MONTH);
                    if (week != lastWeek) {
                        return null;
                    }
                    // Both fall on the last such weekday of the month
                    weekOfMonth = -1;
                }
                // Once the set is relative, a later fixed-day match returns null; the firstDay
                // check above rejects the reverse order.
                relative = true;
            } else if (day == transition.get(Calendar.DAY_OF_MONTH)) {
                if (relative) {
                    return null;
                }
                firstDay = true;
            } else {
                return null;
            }
        }
        if (firstDay) {
            // A fixed day of a specific month.
            return new CalendarUtils.RRule(month + 1, day);
        }
        // Calendar months are zero-based, hence month + 1. A weekOfMonth of -1 means the last such
        // weekday of the month.
        return new CalendarUtils.RRule(month + 1, dayOfWeek, weekOfMonth);
    }

    /**
     * Emits an iCalendar time zone. When the time zone uses daylight time, the
     * DST transitions of the next few years are looked up and written either as
     * a yearly rule or as a list of dates.
     *
     * @param timeZone the time zone
     * @param writer the to-be-written output
     * @throws IOException
     */
    @VisibleForTesting
    static void writeTimeZone(final TimeZone timeZone,
                              final SimpleIcsWriter writer) throws IOException {
        // getRawOffset is in milliseconds and excludes daylight saving. A zone at UTC+5:30 yields
        // 330 minutes and the offset string "+0530".
        final int offset = timeZone.getRawOffset() / MILLIS_PER_MINUTE;
        final String offsetString = formatUtcOffset(offset);
        writer.writeTag("BEGIN", "VTIMEZONE");
        writer.writeTag("TZID", timeZone.getID());
        // X-LIC-LOCATION carries the zone's display name in the default locale.
        writer.writeTag("X-LIC-LOCATION", timeZone.getDisplayName());

        // Zones without daylight time need only the single STANDARD block, which also closes
        // VTIMEZONE.
        if (!timeZone.useDaylightTime()) {
            writeStandardTimeZone(writer, offsetString);
            return;
        }

        // Three years of transitions are collected. The first year's become the DTSTART values,
        // and the other two either confirm a yearly rule or are written as RDATEs.
        final int years = 3;
        final GregorianCalendar[] offsetTo = new GregorianCalendar[years];
        final GregorianCalendar[] offsetFrom = new GregorianCalendar[years];
        if (!findTransitions(timeZone, offsetTo, offsetFrom)) {
            writeStandardTimeZone(writer, offsetString);
            return;
        }

        CalendarUtils.RRule offsetToRRule = buildRRule(offsetTo);
        CalendarUtils.RRule offsetFromRRule = buildRRule(offsetFrom);
        final String dstOffsetString
                = formatUtcOffset(offset + timeZone.getDSTSavings() / MILLIS_PER_MINUTE);
        // A yearly RRULE is used only when both the start and the end transitions reduce to rules.
        // Otherwise both blocks list explicit dates.
        final boolean useRecur = offsetToRRule != null && offsetFromRRule != null;
        writer.writeTag("BEGIN", "DAYLIGHT");
        writer.writeTag("TZOFFSETFROM", offsetString);
        writer.writeTag("TZOFFSETTO", dstOffsetString);
        // DTSTART is written in local time through formatLocalDateTime, with its hour and minute
        // adjustments applied to the found instant.
        writer.writeTag("DTSTART", formatLocalDateTime(offsetTo[0].getTimeInMillis(), timeZone));
        if (useRecur) {
            writer.writeTag("RRULE", offsetToRRule.toString());
        } else {
            // RDATE covers only the years after the first, because the first year's instant is
            // already the DTSTART.
            for (int index = 1; index < years; index++) {
                writer.writeTag("RDATE",
                        formatLocalDateTime(offsetTo[index].getTimeInMillis(), timeZone));
            }
        }
        writer.writeTag("END", "DAYLIGHT");
        writer.writeTag("BEGIN", "STANDARD");
        // The STANDARD block mirrors DAYLIGHT, going from the daylight offset back to the raw one
        // at the end-of-DST transitions.
        writer.writeTag("TZOFFSETFROM", dstOffsetString);
        writer.writeTag("TZOFFSETTO", offsetString);
        writer.writeTag("DTSTART", formatLocalDateTime(offsetFrom[0].getTimeInMillis(), timeZone));
        if (useRecur) {
            writer.writeTag("RRULE", offsetFromRRule.toString());
        } else {
            for (int index = 1; index < years; index++) {
                writer.writeTag("RDATE",
                        formatLocalDateTime(offsetFrom[index].getTimeInMillis(), timeZone));
            }
        }
        writer.writeTag("END", "STANDARD");
        writer.writeTag("END", "VTIMEZONE");
    }

    /**
     * Write an attendee entry
     *
     * @param writer the writer for the ICS file
     * @param list the recipients collected so far
     * @param name the attendee's name
     * @param email the attendee's email address
     * @param status the message flags
     * @param account the account for this invite message
     */
    private static void writeAttendee(final SimpleIcsWriter writer, final ArrayList<Address> list,
                               final String name, final String email, final int status,
                               final Account account) {
        // Bits 0x10 or 0x20 mean an invitation or a cancellation: every such attendee is written
        // and added to the recipient list. With 0x20 set the line has no PARTSTAT or RSVP.
        // Otherwise only the account's own row is written, as a reply, and nothing is added to the
        // list.
        if ((status & 0x30) != 0) {
            // Attendee line: first the name (if available)
            String attendeeLine = ((status & 0x20) != 0)
                    ? ATTENDEE_ROLE : ATTENDEE_NEEDS_ACTION;
            // The display name goes into a CN parameter, quoted by
            // SimpleIcsWriter.quoteParamValue.
            if (name != null) {
                attendeeLine += ";CN=" + SimpleIcsWriter.quoteParamValue(name);
            }
            writer.writeTag(attendeeLine, "mailto:" + email);
            // The recipient keeps its name when one is known, so the To header can show it.
            list.add((name == null) ? new Address(email) : new Address(email, name));
        } else if (email.equalsIgnoreCase(account.emailAddress)) {
            // If we're simply responding to a meeting request
            String attendeeLine = null;
            // The reply status is matched exactly: 64, 128 and 256 pick accepted, declined and
            // tentative. Any other value, including combined bits, writes no line.
            switch(status) {
                case 64:
                    attendeeLine = ATTENDEE_ACCEPTED;
                    break;
                case 128:
                    attendeeLine = ATTENDEE_DECLINED;
                    break;
                case 256:
                    attendeeLine = ATTENDEE_TENTATIVE;
                    break;
            }

            if (attendeeLine != null) {
                if (name != null) {
                    attendeeLine += ";CN=" + SimpleIcsWriter.quoteParamValue(name);
                }
                writer.writeTag(attendeeLine, "mailto:" + email);
            }
        }
    }

    /**
     * Create the ICS-format invite for the specified entity
     *
     * @param context the caller's context
     * @param entity a "joined" EventsEntity from create/update event
     * @param status the message flags
     * @return the iCalendar data as a string, or {@code null} if there are no recipients or an
     * error occurs.
     */
    public static String buildIcalData(@NonNull final Context context, @NonNull final Entity entity,
                                       final int status, @NonNull final String uid, @NonNull final Account account,
                                       @NonNull final String method) {
        // Mirrors createMessage without the reply distinction. It always writes the recurrence
        // rule, the all-day flag and the exception note, and it returns iCalendar text instead of
        // a message.
        final ContentValues entityValues = entity.getEntityValues();
        // An original_sync_id marks the entity as an exception to a recurring series. That adds a
        // RECURRENCE-ID and an exception note.
        final boolean hasOriginalSyncId = entityValues.containsKey("original_sync_id");
        final Integer availability = entityValues.getAsInteger("availability");

        ArrayList<Entity.NamedContentValues> subValues = entity.getSubValues();

        try {
            final SimpleIcsWriter writer = new SimpleIcsWriter();
            // Order matters: the VCALENDAR header, then any VTIMEZONE block, then VEVENT, because
            // writeTimeZone writes straight into this writer.
            writer.writeTag("BEGIN", "VCALENDAR");
            writer.writeTag("METHOD", method);
            writer.writeTag("VERSION", "2.0");
            writer.writeTag("PRODID", "-//Sample Co//Sample Mail for Android//EN");

            TimeZone timeZone = GMT_ZONE;
            boolean allDay = false;
            String formatFlag = "";
            // All-day events describe the default zone but keep timeZone at GMT_ZONE. Their dates
            // are therefore computed in GMT and written as VALUE=DATE with no time part.
            if (entityValues.containsKey("allDay")) {
                Integer ade = entityValues.getAsInteger("allDay");
                allDay = ade != null && ade == 1;
                if (allDay) {
                    writeTimeZone(TimeZone.getDefault(), writer);
                    formatFlag = ";VALUE=DATE";
                }
            }

            // The !allDay guard stops a second VTIMEZONE from being written when an all-day event
            // also recurs.
            if (!allDay && (entityValues.containsKey("rrule") ||
                    entityValues.containsKey("original_sync_id"))) {
                // Recurring events and exceptions carry the local time zone
                timeZone = TimeZone.getDefault();
                writeTimeZone(timeZone, writer);
                formatFlag = ";TZID=" + timeZone.getID();
            }
            writer.writeTag("BEGIN", "VEVENT");

            // The uid argument wins, and sync_data2 is consulted only when it is null. UID is
            // omitted when both are missing.
            String uidValue = uid;
            if (uidValue == null) {
                uidValue = entityValues.getAsString("sync_data2");
            }

            if (uidValue != null) {
                writer.writeTag("UID", uidValue);
            }

            // A stored DTSTAMP is copied verbatim. Otherwise the current time is written in UTC,
            // as YYYYMMDDTHHMMSSZ.
            if (entityValues.containsKey("DTSTAMP")) {
                writer.writeTag("DTSTAMP", entityValues.getAsString("DTSTAMP"));
            } else {
                writer.writeTag("DTSTAMP", formatUtcDateTime(System.currentTimeMillis()));
            }

            final long startTime = entityValues.getAsLong("dtstart");
            // A start of 0 is treated as absent, and no DTSTART is written.
            if (startTime != 0) {
                writer.writeTag("DTSTART" + formatFlag, formatIcsTime(startTime, timeZone, !allDay));
            }

            // RECURRENCE-ID names the instance of the series that this exception replaces, in the
            // same zone and format as DTSTART.
            if (hasOriginalSyncId) {
                final long originalInstanceTime =
                        entityValues.getAsLong("originalInstanceTime");
                writer.writeTag("RECURRENCE-ID" + formatFlag, formatIcsTime(originalInstanceTime, timeZone, !allDay));
            }

            // A duration takes precedence over dtend, and DTEND is start plus duration. When the
            // duration string fails to parse, one hour (3600000 ms) is used, so a 10:00 start ends
            // at 11:00.
            if (entityValues.containsKey("duration")) {
                long duration = 3600000;
                Duration dur = new Duration();
                try {
                    dur.parse(entityValues.getAsString("duration"));
                    duration = dur.getMillis();
                } catch (DateException e) {
                    e.printStackTrace();
                }
                writer.writeTag("DTEND" + formatFlag, formatIcsTime(startTime + duration, timeZone, !allDay));
            } else {
                final long endTime = entityValues.getAsLong("dtend");
                // dtend is written only when the key exists.
                if (entityValues.containsKey("dtend")) {
                    writer.writeTag("DTEND" + formatFlag, formatIcsTime(endTime, timeZone, !allDay));
                }
            }

            if (entityValues.containsKey("eventLocation")) {
                writer.writeTag("LOCATION", entityValues.getAsString("eventLocation"));
            }

            int stringResource = 0;
            String sequence;

            // The sequence stays a string throughout and defaults to "0" for events that were
            // never updated.
            sequence = entityValues.getAsString(SYNC_DATA4_KEY);
            if (sequence == null) {
                sequence = "0";
            }

            // status is matched exactly, and the chosen resource only shapes the exception note
            // below. 16 with a sequence other than "0" counts as an update. 32 counts as a
            // cancellation, and a sequence of "0" is raised to "1".
            switch (status) {
                case 16:
                    if (!sequence.equals("0")) {
                        stringResource = R.string.meeting_updated;
                    }
                    break;
                case 32:
                    stringResource = R.string.meeting_canceled;
                    // A cancellation of a never-updated event gets sequence 1
                    if (sequence.equals("0")) {
                        sequence = "1";
                        stringResource = R.string.meeting_canceled;
                    }
                    break;
                case 64:
                    stringResource = R.string.meeting_accepted;
                    break;
                case 128:
                    stringResource = R.string.meeting_declined;
                    break;
                case 256:
                    stringResource = R.string.meeting_tentative;
                    break;
            }

            final Resources resources = context.getResources();
            final String title = entityValues.getAsString("title");
            // SUMMARY is always written, and is empty when the event has no title.
            writer.writeTag("SUMMARY", title == null ? "" : title);

            final StringBuilder appened = new StringBuilder();
            // For exceptions, the note gives the original instance's date in the default locale's
            // date format and says whether it was cancelled or updated. A blank line separates it
            // from the rest of the description.
            if (hasOriginalSyncId) {
                final Long exceptionTime =
                        entityValues.getAsLong("originalInstanceTime");
                final Date date = new Date(exceptionTime);
                final String exceptionDate = DateFormat.getDateInstance().format(date);
                if (stringResource == R.string.meeting_canceled) {
                    appened.append(resources.getString(R.string.exception_cancel,
                            exceptionDate));
                } else {
                    appened.append(resources.getString(R.string.exception_updated,
                            exceptionDate));
                }
                appened.append("\n\n");
            }

            // The all-day flag is mirrored as TRUE or FALSE whenever the key exists, independently
            // of the VALUE=DATE handling above.
            if (entityValues.containsKey("allDay")) {
                writer.writeTag("X-MICROSOFT-CDO-ALLDAYEVENT",
                        entityValues.getAsInteger("allDay") == 0 ? "FALSE" : "TRUE");
            }

            // The stored recurrence rule text is passed through unchanged.
            final String rrule = entityValues.getAsString("rrule");
            if (rrule != null) {
                writer.writeTag("RRULE", rrule);
            }

            // Collect the organizer and the attendees that become recipients.
            String organizerName = null;
            String organizerEmail = null;
            ArrayList<Address> list = new ArrayList<Address>();

            // Only sub-values under the account's attendees URI are considered. Rows without a
            // relationship or without an attendeeEmail key are skipped.
            for(Entity.NamedContentValues v : subValues){
                Uri ncvUri = v.uri;
                ContentValues ncvValues = v.values;
                if(!ncvUri.equals(CalendarUris.getAttendeesUri(account))) {
                    continue;
                }
                Integer relationship =
                        ncvValues.getAsInteger("attendeeRelationship");
                if(relationship == null) {
                    continue;
                }
                if (!ncvValues.containsKey("attendeeEmail")) {
                    continue;
                }
                // Relationship 2 marks the organizer, who is written later as ORGANIZER rather
                // than as an attendee. A later organizer row overwrites an earlier one.
                if (relationship == 2) {
                    organizerName = ncvValues.getAsString("attendeeName");
                    organizerEmail = ncvValues.getAsString("attendeeEmail");
                } else {
                    final String attendeeEmail =
                            ncvValues.getAsString("attendeeEmail");
                    String attendeeName =
                            ncvValues.getAsString("attendeeName");

                    if (attendeeEmail != null) {
                        // An attendee equal to the organizer is skipped, but the comparison only
                        // covers organizer rows already passed in iteration order.
                        if (organizerEmail != null && organizerEmail.equalsIgnoreCase(attendeeEmail)) {
                            continue;
                        }
                        writeAttendee(writer, list, attendeeName, attendeeEmail, status, account);
                    }
                }
            }

            // appendDescription adds the time, location, description and comment after any
            // exception note. An empty result writes no DESCRIPTION.
            final String description = appendDescription(context, entityValues, appened);
            if (description.length() > 0) {
                writer.writeTag("DESCRIPTION", description);
            }

            if (organizerEmail != null) {
                final String organizerLine = (organizerName != null)
                        ? "ORGANIZER;CN=" + SimpleIcsWriter.quoteParamValue(organizerName)
                        : "ORGANIZER";
                writer.writeTag(organizerLine, "mailto:" + organizerEmail);
            }

            // When no attendee became a recipient and the account is not the organizer, the
            // entity's organizer column becomes the only recipient. It is not used when it is
            // empty or equals the account's own address.
            if (list.isEmpty() && (organizerEmail == null ||
                    !organizerEmail.equalsIgnoreCase(account.getEmailAddress()))) {
                String questionable = entity.getEntityValues().getAsString("organizer");
                if ((questionable != null) && !questionable.equalsIgnoreCase(account.getEmailAddress()) &&
                        (!TextUtils.isEmpty(questionable))) {
                    list.add(new Address(questionable));
                }
            }

            // With no recipient no iCalendar text is produced, and the caller gets null.
            if (list.isEmpty()) {
                return null;
            }

            Address[] addrs = new Address[list.size()];
            int pos = 0;
            for (Address addr: list) {
                addrs[pos++] = addr;
            }

            // accessLevel 2 maps to CLASS PRIVATE; a missing key or any other value gives PUBLIC.
            int accessLevel = entityValues.containsKey("accessLevel") ?
                    entityValues.getAsInteger("accessLevel") :
                    0;

            if (accessLevel == 2) {
                writer.writeTag("CLASS", "PRIVATE");
            } else {
                writer.writeTag("CLASS", "PUBLIC");
            }
            // Only a status of exactly 32 marks the event CANCELLED.
            writer.writeTag("STATUS", status == 32 ? "CANCELLED" : "CONFIRMED");

            writer.writeTag("TRANSP", "OPAQUE");
            writer.writeTag("PRIORITY", "5");
            // SEQUENCE is the stored value, or the raised "1" for a first cancellation.
            writer.writeTag("SEQUENCE", sequence);

            if (availability != null) {
                // The busy status is written only when availability is present in the entity.
                writer.writeTag("X-MICROSOFT-CDO-BUSYSTATUS", getBusyStatus(availability));
            }

            writer.writeTag("END", "VEVENT");

            writer.writeTag("END", "VCALENDAR");

            // toString returns the whole accumulated text once both END lines are written.
            return writer.toString();

        } catch (IOException ioe) {
            // An IOException from the writer is logged and turns into a null result.
            LogUtils.w(LOG_TAG_CALENDAR, "IOException in createIcalDataForEntity");
        }
        return null;
    }

    /**
     * Translates an availability value to the corresponding ICS Calendar BUSYSTATUS.
     * @param availability the event's availability value.
     * @return A String follow ICS Calendar BUSYSTATUS.
     */
    @NonNull
    @VisibleForTesting
    static String getBusyStatus(final int availability) {
        // 0 is busy, 1 is free and 3 is out of office. 2 and every unknown value fall through to
        // TENTATIVE.
        switch (availability) {
            case 0:
                return "BUSY";
            case 1:
                return "FREE";
            case 3:
                return "OOF";
            default:
                return "TENTATIVE";
        }
    }

    /**
     * Create the ICS-format invite for the specified entity
     *
     * @param context the caller's context
     * @param entity a "joined" EventsEntity from create/update event
     * @param status the message flags
     * @param self the attendee address the message is limited to, or null
     * @return an Email protocol Message object.
     */
    @VisibleForTesting
    EmailContent.Message createMessage(final Context context, final Entity entity, final int status,
                                       final String uid, final Account account, final String self) {
        final ContentValues entityValues = entity.getEntityValues();
        final boolean hasOriginalSyncId =
                entityValues.containsKey("original_sync_id");
        final Integer availability = entityValues.getAsInteger("availability");

        ArrayList<Entity.NamedContentValues> subValues = entity.getSubValues();

        EmailContent.Message msg = new EmailContent.Message();
        // The message keeps the raw status as its flags.
        msg.flags = status;
        msg.timeStamp = System.currentTimeMillis();
        String method;
        boolean isReply;
        // 0x10 is checked first, so a status carrying both bits is sent as a REQUEST. Anything
        // with neither bit, such as 64, 128 or 256, is a REPLY.
        if ((status & 0x10) != 0) {
            method = "REQUEST";
            isReply = false;
        } else if ((status & 0x20) != 0) {
            method = "CANCEL";
            isReply = false;
        } else {
            method = "REPLY";
            isReply = true;
        }

        try {
            final SimpleIcsWriter writer = new SimpleIcsWriter();
            writer.writeTag("BEGIN", "VCALENDAR");
            writer.writeTag("METHOD", method);
            writer.writeTag("VERSION", "2.0");
            writer.writeTag("PRODID", "-//Sample Co//Sample Mail for Android//EN");

            TimeZone timeZone = GMT_ZONE;
            boolean allDay = false;
            String formatFlag = "";
            if (entityValues.containsKey("allDay")) {
                Integer ade = entityValues.getAsInteger("allDay");
                allDay = ade != null && ade == 1;
                if (allDay) {
                    writeTimeZone(TimeZone.getDefault(), writer);
                    formatFlag = ";VALUE=DATE";
                }
            }

            // Replies skip the VTIMEZONE even for recurring events and exceptions, so timed
            // replies stay in GMT with a Z suffix.
            if (!isReply && !allDay &&
                    (entityValues.containsKey("rrule") ||
                            entityValues.containsKey("original_sync_id"))) {
                // Recurring events and exceptions carry the local time zone
                timeZone = TimeZone.getDefault();
                writeTimeZone(timeZone, writer);
                formatFlag = ";TZID=" + timeZone.getID();
            }

            writer.writeTag("BEGIN", "VEVENT");

            String uidValue = uid;
            if (uidValue == null) {
                uidValue = entityValues.getAsString("sync_data2");
            }
            if (uidValue != null) {
                writer.writeTag("UID", uidValue);
            }

            if (entityValues.containsKey("DTSTAMP")) {
                writer.writeTag("DTSTAMP", entityValues.getAsString("DTSTAMP"));
            } else {
                writer.writeTag("DTSTAMP", formatUtcDateTime(System.currentTimeMillis()));
            }

            final long startTime = entityValues.getAsLong("dtstart");
            if (startTime != 0) {
                writer.writeTag("DTSTART" + formatFlag, formatIcsTime(startTime, timeZone, !allDay));
            }

            if (hasOriginalSyncId) {
                final long originalInstanceTime =
                        entityValues.getAsLong("originalInstanceTime");
                writer.writeTag("RECURRENCE-ID" + formatFlag, formatIcsTime(originalInstanceTime, timeZone, !allDay));
            }

            if (entityValues.containsKey("duration")) {
                long duration = 3600000;
                Duration dur = new Duration();
                try {
                    dur.parse(entityValues.getAsString("duration"));
                    duration = dur.getMillis();
                } catch (DateException e) {
                    e.printStackTrace();
                }
                writer.writeTag("DTEND" + formatFlag, formatIcsTime(startTime + duration, timeZone, !allDay));
            } else {
                final long endTime = entityValues.getAsLong("dtend");
                if (entityValues.containsKey("dtend")) {
                    writer.writeTag("DTEND" + formatFlag, formatIcsTime(endTime, timeZone, !allDay));
                }
            }

            if (entityValues.containsKey("eventLocation")) {
                writer.writeTag("LOCATION", entityValues.getAsString("eventLocation"));
            }

            int stringResource = 0;
            String sequence;

            sequence = entityValues.getAsString(SYNC_DATA4_KEY);
            if (sequence == null) {
                sequence = "0";
            }

            // Follows the same exact-match rules as buildIcalData, except that the cancellation
            // resource comes from the overridable getCanceledStringRes hook.
            switch (status) {
                case 16:
                    if (!sequence.equals("0")) {
                        stringResource = R.string.meeting_updated;
                    }
                    break;
                case 32:
                    stringResource = getCanceledStringRes();
                    // A cancellation of a never-updated event gets sequence 1
                    if (sequence.equals("0")) {
                        sequence = "1";
                    }
                    break;
                case 64:
                    stringResource = R.string.meeting_accepted;
                    break;
                case 128:
                    stringResource = R.string.meeting_declined;
                    break;
                case 256:
                    stringResource = R.string.meeting_tentative;
                    break;
            }

            final Resources resources = context.getResources();
            String title = entityValues.getAsString("title");
            if (title == null) {
                title = "";
            }
            writer.writeTag("SUMMARY", title);

            // The subject is the bare title when no resource applies, and otherwise the resource
            // formatted with the title. A declined reply, for example, uses meeting_declined with
            // the title as its argument.
            if (stringResource == 0) {
                msg.subject = title;
            } else {
                msg.subject = resources.getString(stringResource, title);
            }

            final StringBuilder appened = new StringBuilder();
            // Replies carry no exception note, even when they answer a single instance.
            if (hasOriginalSyncId && !isReply) {
                final Long exceptionTime =
                        entityValues.getAsLong("originalInstanceTime");
                final Date date = new Date(exceptionTime);
                final String exceptionDate = DateFormat.getDateInstance().format(date);
                // The cancellation wording is chosen only when the hook returned meeting_canceled
                // itself; any other resource gets the updated wording.
                if (stringResource == R.string.meeting_canceled) {
                    appened.append(resources.getString(R.string.exception_cancel,
                            exceptionDate));
                } else {
                    appened.append(resources.getString(R.string.exception_updated,
                            exceptionDate));
                }
                appened.append("\n\n");
            }

            // Replies leave out the all-day flag and the recurrence rule.
            if (!isReply) {
                if (entityValues.containsKey("allDay")) {
                    writer.writeTag("X-MICROSOFT-CDO-ALLDAYEVENT",
                            entityValues.getAsInteger("allDay") == 0 ? "FALSE" : "TRUE");
                }
                final String rrule = entityValues.getAsString("rrule");
                if (rrule != null) {
                    writer.writeTag("RRULE", rrule);
                }
            }

            String organizerEmail = null;
            String organizerName = null;

            // Holds the last non-empty attendee comment found among the sub-values, followed by a
            // newline.
            String comment = "";

            // Collect the organizer and the attendees that become recipients.
            ArrayList<Address> list = new ArrayList<Address>();

            for(Entity.NamedContentValues v : subValues){
                Uri ncvUri = v.uri;
                ContentValues ncvValues = v.values;
                // Attendee rows must match the account's attendees URI. Rows lacking a
                // relationship or an attendeeEmail key are ignored.
                if(ncvUri.equals(CalendarUris.getAttendeesUri(account))) {
                    Integer relationship =
                            ncvValues.getAsInteger("attendeeRelationship");
                    if (relationship != null && ncvValues.containsKey("attendeeEmail")) {
                        // Relationship 2 is the organizer. continue skips the comment check for
                        // that row.
                        if (relationship == 2) {
                            organizerName= ncvValues.getAsString("attendeeName");
                            organizerEmail=
                                    ncvValues.getAsString("attendeeEmail");
                            continue;
                        }
                        final String attendeeEmail =
                                ncvValues.getAsString("attendeeEmail");
                        final String attendeeName =
                                ncvValues.getAsString("attendeeName");

                        // When shouldFilterSelf holds and self is given, every attendee other than
                        // self is dropped, so an invitation for one attendee reaches only that
                        // address.
                        if (attendeeEmail == null || (shouldFilterSelf() && self != null
                                && !attendeeEmail.equalsIgnoreCase(self))) {
                            continue;
                        }
                        // An attendee equal to the organizer seen so far is not written a second
                        // time.
                        if (organizerEmail == null || !organizerEmail.equalsIgnoreCase(attendeeEmail)) {
                            writeAttendee(writer, list, attendeeName, attendeeEmail, status, account);
                        }
                    }
                }
                // Rows under the comment URI supply the text that goes before the description.
                // Each non-empty comment replaces the previous one.
                if(ncvUri.equals(AttachmentAuthority.CalendarEventCommentUris.contentUri()))
                {
                    final String attendeeComment =
                            ncvValues.getAsString("comment");
                    if(!TextUtils.isEmpty(attendeeComment)) {
                        comment = attendeeComment + "\n";
                    }
                }
            }

            // With no other recipient, address the given attendee directly
            if (list.isEmpty() && self != null) {
                // writeAttendee adds self to the list only for invitations and cancellations. For
                // a reply it writes the PARTSTAT line only when self is the account's address, and
                // the list stays empty.
                writeAttendee(writer, list, null, self, status, account);
            }
            // The attendee comment comes first, followed by any exception note and then the event
            // details from appendDescription.
            final String description = comment + appendDescription(context, entityValues, appened);
            if (description.length() > 0) {
                writer.writeTag("DESCRIPTION", description);
            }
            // The description also serves as the message text
            msg.text = description;
            if (organizerEmail != null) {
                final String organizerLine = (organizerName != null)
                        ? "ORGANIZER;CN=" + SimpleIcsWriter.quoteParamValue(organizerName)
                        : "ORGANIZER";
                writer.writeTag(organizerLine, "mailto:" + organizerEmail);
                // For replies the organizer is the recipient, added with a name when one is known.
                // Invitations go to attendees only.
                if (isReply) {
                    // A reply goes to the organizer
                    if (organizerName == null) {
                        list.add(new Address(organizerEmail));
                    } else {
                        list.add(new Address(organizerEmail, organizerName));
                    }
                }
            }
            if (list.isEmpty() && (organizerEmail == null ||
                    !organizerEmail.equalsIgnoreCase(account.getEmailAddress()))) {
                // If there are no recipients and the organizer isn't the account owner, send to
                // the event's organizer column instead.
                String potentialOrganizer = entity.getEntityValues().getAsString("organizer");
                if ((potentialOrganizer != null)
                        && !potentialOrganizer.equalsIgnoreCase(account.getEmailAddress())
                        && (!TextUtils.isEmpty(potentialOrganizer))) {
                    list.add(new Address(potentialOrganizer));
                }
            }

            if (list.isEmpty()) {
                return null;
            }

            Address[] addrs = new Address[list.size()];
            int pos = 0;
            for (Address addr: list) {
                addrs[pos++] = addr;
            }

            // Recipients are packed into the address-list form stored in msg.to. The sender is
            // built from the account's address and sender name.
            msg.to = Address.pack(addrs);
            final Address me =
                    new Address(account.getEmailAddress(), account.getSenderName());

            msg.from = me.toHeader();

            final int accessLevel = entityValues.containsKey("accessLevel") ?
                    entityValues.getAsInteger("accessLevel") :
                    0;
            if (accessLevel == 2) {
                writer.writeTag("CLASS", "PRIVATE");
            } else {
                writer.writeTag("CLASS", "PUBLIC");
            }

            writer.writeTag("STATUS", status == 32 ? "CANCELLED" : "CONFIRMED");

            writer.writeTag("TRANSP", "OPAQUE");
            writer.writeTag("PRIORITY", "5");
            writer.writeTag("SEQUENCE", sequence);

            if (availability != null) {
                writer.writeTag("X-MICROSOFT-CDO-BUSYSTATUS", getBusyStatus(availability));
            }

            writer.writeTag("END", "VEVENT");

            writer.writeTag("END", "VCALENDAR");

            // The iCalendar bytes become the message's single attachment. Its MIME type carries
            // the same method value as the METHOD line.
            EmailContent.Attachment att = new EmailContent.Attachment();
            LogUtils.d(LOG_TAG_CALENDAR,"allday ics " + writer.toString() );
            att.contentBytes = writer.getBytes();
            att.mimeType = "text/calendar; method=" + method;
            // The file name comes from the overridable nameAttachment hook.
            nameAttachment(att);

            // The size is the byte length of the encoded text, and the attachment flags are set to
            // 1.
            att.size = att.contentBytes.length;
            att.flags = 1;
            msg.attachments = new ArrayList<EmailContent.Attachment>();
            msg.attachments.add(att);
        } catch (IOException e) {
            // Any writer failure discards the whole message and returns null.
            LogUtils.w(LOG_TAG_CALENDAR, "IOException in createMessageForEntity");
            return null;
        }

        return msg;
    }

    /**
     * @return whether attendees other than the given {@code self} address are skipped.
     */
    protected boolean shouldFilterSelf() {
        // Returns true here, so createMessage limits attendees to self whenever self is given.
        // Subclasses can override it to keep every attendee.
        return true;
    }

    /**
     * Determine the proper string resource to use for canceled events.
     *
     * @return the id of the string resource
     */
    protected int getCanceledStringRes() {
        // Hook for the cancellation subject resource. createMessage adds the exception_cancel note
        // only when this returns meeting_canceled.
        return R.string.meeting_canceled;
    }

    /**
     * Give the iCalendar file a sensible name
     */
    protected void nameAttachment(@NonNull final EmailContent.Attachment att) {
        // Every invite attachment built by this class is named invite.ics.
        att.fileName = "invite.ics";
    }

    /**
     * Build a Message for an event (invitation, update, or cancellation)
     *
     * @param context the context
     * @param eventId the id of the event
     * @param status the message flags
     * @return the Message, or null
     */
    public static EmailContent.Message buildMessageForEvent(final Context context,
                                                                          final long eventId,
                                                                          final int status,
                                                                          final String uid,
                                                                          final Account account) {
        // Passing null for self keeps all attendees as recipients.
        return buildMessageForEventWithUid(context, eventId, status, uid, account, null);
    }

    /**
     * Build a Message for an event (invitation, update, or cancellation)
     *
     * @param context the context
     * @param eventId the id of the event
     * @param status the message flags
     * @param self the attendee address the message is limited to, or null
     * @return the Message, or null
     */
    public static EmailContent.Message buildMessageForEventWithUid(final Context context,
                                                                                 final long eventId,
                                                                                 final int status,
                                                                                 final String uid,
                                                                                 final Account account,
                                                                                 final String self) {
        // The event is fetched by appending eventId to the account's events URI. The iterator
        // turns the cursor rows into an Entity with its sub-values.
        final Cursor entityCursor = context.getContentResolver().query(ContentUris
                .withAppendedId(CalendarUris.getEventsUri(account), eventId), null, null, null, null);
        EntityIterator eventIterator = RemoteCalendarRecord.newEntityIterator(account,
                entityCursor, context);
        try {
            if (eventIterator.hasNext()) {
                final Entity entity = eventIterator.next();
                // getSender picks the implementation for the account, so its hooks shape the
                // message. Only the first entity is used.
                return getSender(account).createMessage(context, entity, status, uid, account, self);
            }

            return null;
        } finally {
            // The iterator is closed on every path, including the early return of a built message.
            eventIterator.close();
        }
    }

    /**
     * Does the same lookup as buildMessageForEventWithUid, but hands the entity to the static
     * buildIcalData. The per-account hooks play no part, and the result is iCalendar text or null.
     */
    public static String buildIcalForEvent(@NonNull final Context context, final long eventId, @NonNull final String uid,
                                    final int status, @NonNull final Account account, @NonNull final String method) {
        Cursor c = context.getContentResolver().query(ContentUris.withAppendedId(CalendarUris.getEventsUri(account), eventId), null, null, null, null);
        EntityIterator ei = RemoteCalendarRecord.newEntityIterator(account, c, context);
        try {
            if (ei.hasNext()) {
                Entity entity = ei.next();
                return buildIcalData(context, entity, status, uid, account, method);
            }
            return null;
        } finally {
            ei.close();
        }
    }

    /**
     * Builds a simpler description of the event at the given uri, which can be
     * consumed by Lotus Notes for a meeting.
     * @param context the context used to query the provider.
     * @param eventUri the uri of the event.
     * @param account the account of the event; nothing is built without one.
     * @return A description for the event, or null.
     */
    @Nullable
    public static String buildIcalForUri(@NonNull final Context context,
                                            @NonNull final Uri eventUri,
                                             @Nullable final Account account) {
        // Without an account no entity iterator is built and null is returned. Otherwise the first
        // entity at eventUri is summarized by buildDescription.
        if (account != null) {
            Cursor c = context.getContentResolver().query(eventUri, null, null, null, null);
            EntityIterator ei = RemoteCalendarRecord.newEntityIterator(account, c, context);
            try {
                if (ei.hasNext()) {
                    Entity entity = ei.next();
                    return buildDescription(context, entity);
                }
            } finally {
                ei.close();
            }
        }
        return null;
    }

    /**
     * Builds a simpler description that can be consumed by Lotus Notes for
     * a meeting.
     * @param context Resolver used to query the provider.
     * @param entityForSummary Entity that we will add the original appointment
     *   information to.
     * @return A description for the entity.
     */
    @NonNull
    public static String buildDescription(@NonNull final Context context,
                                           @NonNull final Entity entityForSummary) {
        // Builds a summary joined with <br/> tags: the original-appointment heading, from,
        // subject, to and when, then an optional where and the raw description.
        final StringBuilder description = new StringBuilder();
        final Resources resources = context.getResources();
        final ContentValues entityValues = entityForSummary.getEntityValues();

        description.append(context.getString(R.string.original_appointment));
        description.append("<br/>");

        // Add organizer
        String organizer = entityValues.getAsString("organizer");
        if (organizer == null) {
            organizer = "";
        }
        description.append(resources.getString(R.string.meeting_from,
                organizer));

        // Add subject
        String title = entityValues.getAsString("title");
        if (title == null) {
            title = "";
        }
        description.append("<br/>");
        description.append(resources.getString(R.string.meeting_subject,
                title));

        // Add Attendees
        final StringBuilder attendees = new StringBuilder();
        // Attendees are matched against the platform Attendees content URI, not the account's
        // attendees URI used elsewhere in this class.
        for (Entity.NamedContentValues subvalue : entityForSummary.getSubValues()) {
            Uri u = subvalue.uri;
            ContentValues subValues = subvalue.values;
            if (u.equals(android.provider.CalendarContract.Attendees.CONTENT_URI)) {
                Integer rel =
                    subValues.getAsInteger("attendeeRelationship");
                if (rel == null) {
                    continue;
                }

                if (!subValues.containsKey("attendeeEmail")) {
                    continue;
                }

                String attendeeEmail = subValues.getAsString("attendeeEmail");
                // The organizer is excluded by case-insensitive comparison. The rest are joined
                // with a trailing semicolon, as in a@x;b@x;.
                if (attendeeEmail == null || attendeeEmail.equalsIgnoreCase(organizer)) {
                    continue;
                }
                attendees.append(attendeeEmail).append(";");
            }
        }
        description.append("<br/>");
        description.append(resources.getString(R.string.meeting_to,
                attendees.toString()));

        // Add when for the meeting
        Date start = new Date(entityValues.getAsLong("dtstart"));

        boolean allDay = false;
        boolean recurring = false;
        if (entityValues.containsKey("allDay")) {
            Integer ade = entityValues.getAsInteger("allDay");
            allDay = ade != null && ade == 1;
        }
        // Exceptions are never called recurring, even when they carry an rrule.
        if (!entityValues.containsKey("original_sync_id") &&
                entityValues.containsKey("rrule")) {
            recurring = true;
        }
        String formatString;
        int stringResId;
        // All-day events show only the date and timed events show date and time, both in the
        // default locale's formats.
        if (allDay) {
            formatString = DateFormat.getDateInstance().format(start);
            stringResId = recurring ? R.string.meeting_allday_recurring :
                R.string.meeting_allday;
        } else {
            formatString = DateFormat.getDateTimeInstance().format(start);
            stringResId = recurring ? R.string.meeting_recurring : R.string.meeting_when;
        }

        description.append("<br/>");
        description.append(resources.getString(stringResId, formatString));

        // Add location for the meeting
        if (entityValues.containsKey("eventLocation")) {
            final String location = entityValues.getAsString("eventLocation");
            if (!TextUtils.isEmpty(location)) {
                description.append("<br/>");
                description.append(resources.getString(R.string.meeting_where,
                        location));
            }
        }

        // The event description is appended as it is, after a <br/>.
        String description2 = entityValues.getAsString("description");
        if (description2 != null) {
            description.append("<br/>");
            description.append(description2);
        }
        return description.toString();
    }

    /**
     * Appends details about the existing event (time, location, description) to
     * the data describing an exception.
     * @param context the context
     * @param values Entity data for the exception
     * @param sb existing buffer.  This should at least describe that this
     *   exception is cancelled.
     */
    public static String appendDescription(final Context context, final ContentValues values,
                                    StringBuilder sb) {
        // A null buffer is replaced by an empty one, so the result then holds only the event
        // details.
        if (sb == null) {
            sb = new StringBuilder();
        }

        final Resources res = context.getResources();
        boolean allDay = false;
        if (values.containsKey("allDay")) {
            Integer ade = values.getAsInteger("allDay");
            allDay = ade != null && ade == 1;
        }

        boolean recurring = false;
        // As in buildDescription, an exception is never labelled recurring.
        if (!values.containsKey("original_sync_id") &&
                values.containsKey("rrule")) {
            recurring = true;
        }

        int stringResId = 0;
        String time = "";
        // Without a dtstart no when line is written, and the location line below then starts with
        // a bare newline.
        if (values.containsKey("dtstart")) {
            long startTime = values.getAsLong("dtstart");
            if (allDay) {
                // All-day starts are converted through CalendarUtils.getLocalAllDayCalendarTime
                // with the default zone before being formatted as a date.
                long julianDay = CalendarUtils.getLocalAllDayCalendarTime(startTime,TimeZone.getDefault());
                Date date = new Date(julianDay);
                time = DateFormat.getDateInstance().format(date);
                stringResId = recurring ? R.string.meeting_allday_recurring :
                    R.string.meeting_allday;
            } else {
                time = DateFormat.getDateTimeInstance().format(new Date(startTime));
                stringResId = recurring ? R.string.meeting_recurring :
                    R.string.meeting_when;
            }
            sb.append(res.getString(stringResId, time));
        }

        // Sections are separated by a newline before the location and by \n--\n before the
        // description and the comment. The text reads: when line, newline, where line, --,
        // description, --, comment.
        if (values.containsKey("eventLocation")) {
            String location = values.getAsString("eventLocation");
            if (!TextUtils.isEmpty(location)) {
                sb.append("\n");
                sb.append(res.getString(R.string.meeting_where, location));
            }
        }
        if (values.containsKey("description")) {
            String desc = values.getAsString("description");
            if (desc != null) {
                sb.append("\n--\n");
                sb.append(desc);
            }
        }
        // sendInviteReply sets the comment key, so a reply's user comment ends the text.
        String comment = values.getAsString("comment");
        if (comment != null) {
            sb.append("\n--\n");
            sb.append(comment);
        }
        return sb.toString();
    }

    /**
     * Get the response code for the corresponding organizer status code
     * @return the response code.
     */
    @NonNull
    String getResponseCode(final int organizerStatus) {
        // Maps organizer status 1 to response 3, 2 to 2 and 3 to 1, and any other value to 0,
        // returned as a decimal string. It is an instance method, so the sender chosen by
        // getSender can answer differently.
        int response;
        switch (organizerStatus) {
            case 1:
                response = 3;
                break;
            case 2:
                response = 2;
                break;
            case 3:
                response = 1;
                break;
            default:
                response = 0;
        }

        return Integer.toString(response);
    }

    /**
     * Get the default response code.
     * @return The response code.
     */
    @NonNull
    String getDefaultResponseCode() {
        // The default response code is "1".
        return Integer.toString(1);
    }

    /**
     * Get the response code for the given organizer status code.
     * @param organizerStatus the status code to translate.
     * @param account the account that picks the sender implementation.
     * @return The response code.
     */
    @NonNull
    public static String getResponseCodeFor(final int organizerStatus,
                                            @NonNull final Account account) {
        // Dispatches through getSender, so the account's implementation decides the code.
        return getSender(account).getResponseCode(organizerStatus);
    }

    /**
     * Get the default response code.
     * @param account the account that picks the sender implementation.
     * @return The response code.
     */
    @NonNull
    public static String getDefaultResponseCodeFor(@NonNull final Account account) {
        return getSender(account).getDefaultResponseCode();
    }

    @NonNull
    @VisibleForTesting
    static CalendarInviteSender getSender(@NonNull final Account account) {
        // A new sender is created on every call. Accounts for which isLotus() is true get
        // LotusCalendarInviteSender, and all others get this class.
        return account.isLotus() ? new LotusCalendarInviteSender() : new CalendarInviteSender();
    }

    public static void sendInviteReply(final Context context, final Account account, final AppointmentIdParser ps, int status, String comment) {
        // The reply goes to the organizer parsed from ps. ORGMAIL must unpack to exactly one
        // address, or nothing is sent.
        Address[] addrs = Address.unpack(ps.getValue("ORGMAIL"));
        if (addrs.length != 1) {
            return;
        }

        String organizerEmail = addrs[0].getAddress();
        String dtstamp = ps.getValue("DTSTAMP");
        String dtstart = ps.getValue("DTSTART");
        String dtend = ps.getValue("DTEND");

        // The values mimic an event row so createMessage can render them: timestamps, location,
        // title, organizer, and the user's comment, which appendDescription appends to the text.
        ContentValues cv = new ContentValues(10);
        Entity entity = new Entity(cv);

        cv.put("DTSTAMP", Utility.toCalendarDateTime(dtstamp));
        cv.put("dtstart", ProviderQueries.parseDateTime(dtstart));
        cv.put("dtend", ProviderQueries.parseDateTime(dtend));
        cv.put("eventLocation", ps.getValue("LOC"));
        cv.put("title", ps.getValue("TITLE"));
        cv.put("organizer", organizerEmail);
        cv.put("comment", comment);

        // originalInstanceTime is derived from the recurrence id when the invite names a single
        // instance.
        String recurrenceId = ps.getValue("RECURRENCEID");
        if (recurrenceId != null) {
            cv.put("originalInstanceTime", CalendarUtils.icalDateStringToMillis(recurrenceId));
        }
        String rrule = ps.getValue("RRULE");
        if (rrule != null) {
            cv.put("rrule", rrule);
        }

        String sequence = ps.getValue("SEQUENCE");
        // The reply's sequence is one more than the invite's, so SEQUENCE 3 gives 4, and it is 1
        // when the invite had none. It is stored as an integer and read back as a string. A
        // non-numeric value makes Integer.parseInt throw.
        int seq = TextUtils.isEmpty(sequence) ? 1 : (Integer.parseInt(sequence) + 1);
        cv.put(SYNC_DATA4_KEY, seq);

        // The account row (relationship 1) comes before the organizer row (relationship 2), both
        // under the attendees URI that createMessage checks. The account row produces the PARTSTAT
        // line and the organizer row becomes the recipient.
        ContentValues attendeeCV = new ContentValues(2);
        attendeeCV.put("attendeeRelationship", 1);
        attendeeCV.put("attendeeEmail", account.emailAddress);
        entity.addSubValue(CalendarUris.getAttendeesUri(account),
                attendeeCV);

        attendeeCV = new ContentValues(2);
        attendeeCV.put("attendeeRelationship", 2);
        attendeeCV.put("attendeeEmail", organizerEmail);
        entity.addSubValue(CalendarUris.getAttendeesUri(account),
                attendeeCV);

        int flag;
        // Status 1 becomes the accepted flag 64, 3 the declined flag 128, and every other value
        // the tentative flag 256. None of them has the 0x10 or 0x20 bit, so createMessage builds a
        // REPLY.
        switch (status) {
            case 1:
                flag = 64;
                break;
            case 3:
                flag = 128;
                break;
            default:
                flag = 256;
                break;
        }

        // buildMessage passes null for self. A null result, such as when no recipient was found,
        // sends nothing.
        EmailContent.Message outgoingMsg = CalendarInviteSender.buildMessage(context, entity, flag, ps.getValue("UID"), account);
        if (outgoingMsg != null) {
            // The built message is handed to the outbox rather than sent directly.
            EmailUtils.sendMessageViaOutbox(context, account, outgoingMsg);
        }
    }

    public static EmailContent.Message buildMessage(Context context, Entity entity, int flag, String uid, Account account) {
        // Builds the message with the account's sender implementation and no self filter.
        return getSender(account).createMessage(context, entity, flag, uid, account, null);
    }
}
