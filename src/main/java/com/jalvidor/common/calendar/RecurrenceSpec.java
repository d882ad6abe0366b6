package com.jalvidor.common.calendar;

/**
 * An event's recurrence as its four iCalendar properties (RRULE, RDATE, EXRULE, EXDATE), the
 * strings an event or an invite carries; null where a property is absent. It only holds them: the
 * expander (calendar.RecurrenceExpander) reads and expands them.
 */
public final class RecurrenceSpec {
    public final String rrule;
    public final String rdate;
    public final String exrule;
    public final String exdate;

    public RecurrenceSpec(String rrule, String rdate, String exrule, String exdate) {
        this.rrule = rrule;
        this.rdate = rdate;
        this.exrule = exrule;
        this.exdate = exdate;
    }
}
