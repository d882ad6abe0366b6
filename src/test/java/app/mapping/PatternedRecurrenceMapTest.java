/*
 * Tests toPatternedRecurrence, which maps a MeetingTimeSlotDM's calendar-side pattern and range
 * into the server-side PatternedRecurrenceTORTERO. Each enum value becomes the constant of the
 * same name, and numbers, dates and the time zone carry over unchanged. A missing pattern or range
 * stays null on its own. Only when both are missing is no recurrence returned.
 */
package app.mapping;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import app.availability.PatternedRecurrenceTORTERO;
import app.availability.RecurrencePattern;
import app.availability.RecurrenceRange;
import app.calendar.model.DateTimeStart;
import app.calendar.model.MeetingTimeSlotDM;
import app.calendar.model.RecurrenceRangeDM;

import com.jalvidor.msgraph.domain.calendar.model.response.DayOfWeekDM;
import com.jalvidor.msgraph.domain.calendar.model.response.RecurrencePatternTypeDM;
import com.jalvidor.msgraph.domain.calendar.model.response.RecurrenceRangeTypeDM;
import com.jalvidor.msgraph.domain.calendar.model.response.WeekIndexDM;
import com.jalvidor.msprotocols.models.DayOfWeekTORTERO;
import com.jalvidor.msprotocols.models.RecurrencePatternTypeTORTERO;
import com.jalvidor.msprotocols.models.RecurrenceRangeTypeTORTERO;
import com.jalvidor.msprotocols.models.WeekIndexTORTERO;

import java.time.LocalDate;
import java.util.Arrays;
import java.util.TimeZone;

import org.junit.Test;

/** An event's recurrence as the calendar keeps it, turned into the form sent to the server. */
public class PatternedRecurrenceMapTest {
    private static final TimeZone BERLIN = TimeZone.getTimeZone("Europe/Berlin");

    @Test
    public void patternAndRangeAreMappedFieldByField() {
        // The first argument holds the pattern: two days of week, Sunday as first day of week,
        // week index Last, interval 2 and type RelativeMonthly, with its null slots left null.
        MeetingTimeSlotDM slot = new MeetingTimeSlotDM(
                new DateTimeStart(null, Arrays.asList(DayOfWeekDM.Monday, DayOfWeekDM.Friday), DayOfWeekDM.Sunday,
                        WeekIndexDM.Last, 2, null, RecurrencePatternTypeDM.RelativeMonthly),
                new RecurrenceRangeDM(LocalDate.of(2024, 7, 1), null, 10, BERLIN, RecurrenceRangeTypeDM.Numbered),
                false);
        assertEquals(new PatternedRecurrenceTORTERO(
                        new RecurrencePattern(null, Arrays.asList(DayOfWeekTORTERO.Monday, DayOfWeekTORTERO.Friday),
                                DayOfWeekTORTERO.Sunday, WeekIndexTORTERO.Last, 2, null,
                                RecurrencePatternTypeTORTERO.RelativeMonthly),
                        new RecurrenceRange(LocalDate.of(2024, 7, 1), null, 10, BERLIN,
                                RecurrenceRangeTypeTORTERO.Numbered),
                        false),
                PatternedRecurrenceMapKt.toPatternedRecurrence(slot));
    }

    @Test
    public void aMissingHalfStaysMissingAndNeitherGivesNoRecurrence() {
        // A NoEnd range has no end date, count or time zone.
        RecurrenceRangeDM open = new RecurrenceRangeDM(LocalDate.of(2024, 7, 1), null, null, null,
                RecurrenceRangeTypeDM.NoEnd);
        PatternedRecurrenceTORTERO rangeOnly =
                PatternedRecurrenceMapKt.toPatternedRecurrence(new MeetingTimeSlotDM(null, open, false));
        assertNull(rangeOnly.getPattern());
        assertEquals(RecurrenceRangeTypeTORTERO.NoEnd, rangeOnly.getRange().getType());
        // With both halves null, the mapper returns null rather than an empty recurrence.
        assertNull(PatternedRecurrenceMapKt.toPatternedRecurrence(new MeetingTimeSlotDM(null, null, false)));
    }
}
