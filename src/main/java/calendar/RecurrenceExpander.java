package calendar;

import android.text.format.Time;

import com.jalvidor.common.calendar.DateException;
import com.jalvidor.common.calendar.RecurrenceSpec;

import java.util.Date;
import java.util.Iterator;
import java.util.TimeZone;

import biweekly.ICalVersion;
import biweekly.io.CannotParseException;
import biweekly.io.ParseContext;
import biweekly.io.scribe.property.RecurrenceRuleScribe;
import biweekly.parameter.ICalParameters;
import biweekly.property.RecurrenceRule;
import biweekly.util.Recurrence;

/**
 * Expands an event's recurrence rule (RFC 5545 RRULE) with biweekly, as the tree's calendar code
 * parses RRULE text (CalendarTypeMapper: RecurrenceRuleScribe.parseText).
 */
public class RecurrenceExpander {

    /**
     * The start time of the last occurrence of the series that starts at {@code start}, or -1 when
     * the rule has no end (neither UNTIL nor COUNT) or yields no occurrence. Only the RRULE is read;
     * the one caller passes no RDATE, EXRULE or EXDATE.
     *
     * @throws DateException when the RRULE text cannot be parsed
     */
    public long getLastOccurrence(Time start, RecurrenceSpec spec) throws DateException {
        if (spec == null || spec.rrule == null) {
            return -1;
        }
        final Recurrence recurrence;
        try {
            final ParseContext context = new ParseContext();
            context.setVersion(ICalVersion.V2_0);
            final RecurrenceRule rule = new RecurrenceRuleScribe().parseText(spec.rrule, null,
                    new ICalParameters(), context);
            recurrence = rule.getValue();
        } catch (CannotParseException | IllegalArgumentException e) {
            throw new DateException("Cannot parse recurrence rule " + spec.rrule + ": " + e.getMessage());
        }
        if (recurrence == null || (recurrence.getUntil() == null && recurrence.getCount() == null)) {
            return -1;
        }
        final TimeZone zone = start.timezone != null ? TimeZone.getTimeZone(start.timezone) : TimeZone.getDefault();
        final Iterator<Date> occurrences = recurrence.getDateIterator(new Date(start.toMillis(false)), zone);
        long last = -1;
        while (occurrences.hasNext()) {
            last = occurrences.next().getTime();
        }
        return last;
    }
}
