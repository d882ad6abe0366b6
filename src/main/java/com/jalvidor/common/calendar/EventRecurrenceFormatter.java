package com.jalvidor.common.calendar;

import android.content.Context;
import android.content.res.Resources;

import com.jalvidor.R;

import java.text.DateFormatSymbols;
import java.util.Calendar;

/**
 * The text a user reads for a parsed repeat rule ("Weekly on Monday, Friday", "Every 2 months"),
 * in the language of the context passed in.
 */
public final class EventRecurrenceFormatter {

    private EventRecurrenceFormatter() {
    }

    /**
     * The repeat text of the rule: its frequency with its interval, and for a weekly rule the BYDAY
     * days; null for a rule with no frequency or one below daily (secondly, minutely, hourly), which
     * the callers show as a custom or invalid rule. The last argument (true at every caller) is not
     * read: what it changes is stated nowhere in the tree.
     */
    public static String getRepeatString(Context context, EventRecurrence recurrence, boolean unused) {
        final Resources res = context.getResources();
        final int interval = recurrence.interval <= 1 ? 1 : recurrence.interval;
        switch (recurrence.freq) {
            case EventRecurrence.DAILY:
                return res.getQuantityString(R.plurals.recurrence_daily, interval, interval);
            case EventRecurrence.WEEKLY:
                if (recurrence.bydayCount > 0) {
                    return res.getQuantityString(R.plurals.recurrence_weekly_on, interval, interval,
                            dayNames(res, recurrence));
                }
                return res.getQuantityString(R.plurals.recurrence_weekly, interval, interval);
            case EventRecurrence.MONTHLY:
                return res.getQuantityString(R.plurals.recurrence_monthly, interval, interval);
            case EventRecurrence.YEARLY:
                return res.getQuantityString(R.plurals.recurrence_yearly, interval, interval);
            default:
                return null;
        }
    }

    /** The BYDAY days' full names in the resources' locale, joined with ", ". */
    private static String dayNames(Resources res, EventRecurrence recurrence) {
        final String[] weekdays = DateFormatSymbols.getInstance(res.getConfiguration().locale).getWeekdays();
        final StringBuilder names = new StringBuilder();
        for (int i = 0; i < recurrence.bydayCount; i++) {
            if (i > 0) {
                names.append(", ");
            }
            names.append(weekdays[Calendar.SUNDAY + EventRecurrence.toTimeWeekDay(recurrence.byday[i])]);
        }
        return names.toString();
    }
}
