/*
 * Tests convertRule, which parses an RRULE string, given the event's start, a time zone and a
 * flag, into a PatternedRecurrenceTORTERO, or returns null when the rule cannot be parsed. The
 * range's start date comes from the event start, COUNT makes the range Numbered, and a rule
 * without COUNT, like the weekly one, gets NoEnd.
 */
package calendar.recurrence;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import app.availability.PatternedRecurrenceTORTERO;
import app.availability.RecurrencePattern;
import app.availability.RecurrenceRange;

import com.jalvidor.msprotocols.models.DayOfWeekTORTERO;
import com.jalvidor.msprotocols.models.RecurrencePatternTypeTORTERO;
import com.jalvidor.msprotocols.models.RecurrenceRangeTypeTORTERO;
import com.jalvidor.msprotocols.models.WeekIndexTORTERO;

import java.time.LocalDate;
import java.time.ZoneOffset;
import java.util.Arrays;
import java.util.Collections;
import java.util.Date;
import java.util.TimeZone;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** An event's RRULE, as the calendar stores it, turned into the recurrence sent to the server. */
@RunWith(RobolectricTestRunner.class)
public class RecurrenceRuleConversionTest {
    private static final TimeZone UTC = TimeZone.getTimeZone("UTC");
    /**
     * The event start, read in the UTC zone, gives the expected range start date in both rules.
     */
    private static final Date START = Date.from(LocalDate.of(2024, 7, 26).atTime(9, 0).toInstant(ZoneOffset.UTC));

    @Test
    public void rulesBecomePatternAndRange() {
        // BYDAY=-1FR means the last Friday, so the pattern is RelativeMonthly with index Last and
        // Friday; INTERVAL=2 gives interval 2, COUNT=6 gives a Numbered range of 6, and with no
        // WKST the first day of week stays null.
        assertEquals(new PatternedRecurrenceTORTERO(
                        new RecurrencePattern(null, Collections.singletonList(DayOfWeekTORTERO.Friday), null,
                                WeekIndexTORTERO.Last, 2, null, RecurrencePatternTypeTORTERO.RelativeMonthly),
                        new RecurrenceRange(LocalDate.of(2024, 7, 26), null, 6, UTC, RecurrenceRangeTypeTORTERO.Numbered),
                        false),
                RecurrenceRuleToTorteroKtKt.convertRule("RRULE:FREQ=MONTHLY;INTERVAL=2;BYDAY=-1FR;COUNT=6", START, UTC, false));
        // This rule has no prefix and no INTERVAL, so the interval defaults to 1; WKST=SU makes
        // Sunday the first day of week, and with no COUNT the range is NoEnd with a null count.
        assertEquals(new PatternedRecurrenceTORTERO(
                        new RecurrencePattern(null, Arrays.asList(DayOfWeekTORTERO.Monday, DayOfWeekTORTERO.Wednesday),
                                DayOfWeekTORTERO.Sunday, null, 1, null, RecurrencePatternTypeTORTERO.Weekly),
                        new RecurrenceRange(LocalDate.of(2024, 7, 26), null, null, UTC, RecurrenceRangeTypeTORTERO.NoEnd),
                        false),
                RecurrenceRuleToTorteroKtKt.convertRule("FREQ=WEEKLY;WKST=SU;BYDAY=MO,WE", START, UTC, false));
    }

    @Test
    public void malformedRulesGiveNoRecurrence() {
        // An unknown FREQ, a non-numeric COUNT and an unknown BYDAY code each make the whole rule
        // give null rather than being skipped.
        assertNull(RecurrenceRuleToTorteroKtKt.convertRule("FREQ=FORTNIGHTLY", START, UTC, false));
        assertNull(RecurrenceRuleToTorteroKtKt.convertRule("FREQ=DAILY;COUNT=ten", START, UTC, false));
        assertNull(RecurrenceRuleToTorteroKtKt.convertRule("FREQ=WEEKLY;BYDAY=XX", START, UTC, false));
    }
}
