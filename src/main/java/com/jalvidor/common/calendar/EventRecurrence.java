package com.jalvidor.common.calendar;

import android.text.format.Time;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * An iCalendar (RFC 5545) RRULE read into fields: {@link #parse(String)} fills them from the rule's text and
 * {@link #toString()} writes them back. Frequencies are 1 (SECONDLY) to 7 (YEARLY); days are the flags
 * {@link #SU} to {@link #SA}. A BY part absent from the rule leaves its array null and its count 0.
 */
public class EventRecurrence {

    public static final int SECONDLY = 1;
    public static final int MINUTELY = 2;
    public static final int HOURLY = 3;
    public static final int DAILY = 4;
    public static final int WEEKLY = 5;
    public static final int MONTHLY = 6;
    public static final int YEARLY = 7;

    public static final int SU = 0x10000;
    public static final int MO = 0x20000;
    public static final int TU = 0x40000;
    public static final int WE = 0x80000;
    public static final int TH = 0x100000;
    public static final int FR = 0x200000;
    public static final int SA = 0x400000;

    private static final String[] FREQ_NAMES = {"SECONDLY", "MINUTELY", "HOURLY", "DAILY", "WEEKLY", "MONTHLY", "YEARLY"};
    // Sunday first, as Time.weekDay counts.
    private static final String[] DAY_CODES = {"SU", "MO", "TU", "WE", "TH", "FR", "SA"};
    private static final int[] DAY_FLAGS = {SU, MO, TU, WE, TH, FR, SA};

    /** The start of the series; not part of the rule, so parse keeps it. */
    public Time startDate;
    public int freq;
    public String until;
    public int count;
    public int interval;
    public int wkst;

    /** Day flags of BYDAY and, at the same index, their week position (0 when the day has none). */
    public int[] byday;
    public int[] bydayNum;
    public int bydayCount;
    public int[] bymonthday;
    public int bymonthdayCount;
    public int[] bymonth;
    public int bymonthCount;
    public int[] bysetpos;
    public int bysetposCount;

    /** Parts the fields above do not hold (BYHOUR, BYWEEKNO, ...), kept as given so toString writes them back. */
    private final List<String> otherParts = new ArrayList<>();

    public void setStartDate(Time startDate) {
        this.startDate = startDate;
    }

    /**
     * Reads the rule (with or without a leading "RRULE:") into the fields, clearing what an earlier parse left.
     *
     * @throws IllegalArgumentException when a part is not NAME=VALUE, or FREQ, a day or a number is not valid
     */
    public void parse(String recur) {
        freq = 0;
        until = null;
        count = 0;
        interval = 0;
        wkst = 0;
        byday = null;
        bydayNum = null;
        bydayCount = 0;
        bymonthday = null;
        bymonthdayCount = 0;
        bymonth = null;
        bymonthCount = 0;
        bysetpos = null;
        bysetposCount = 0;
        otherParts.clear();

        String rule = recur.trim();
        if (rule.regionMatches(true, 0, "RRULE:", 0, 6)) {
            rule = rule.substring(6);
        }
        for (String part : rule.split(";")) {
            if (part.isEmpty()) {
                continue;
            }
            final int equals = part.indexOf('=');
            if (equals <= 0) {
                throw new IllegalArgumentException("Missing LHS in " + part);
            }
            final String name = part.substring(0, equals).toUpperCase(Locale.US);
            final String value = part.substring(equals + 1);
            switch (name) {
                case "FREQ":
                    freq = parseFreq(value);
                    break;
                case "UNTIL":
                    until = value;
                    break;
                case "COUNT":
                    count = parseNumber(value);
                    break;
                case "INTERVAL":
                    interval = parseNumber(value);
                    break;
                case "WKST":
                    wkst = dayFlag(value);
                    break;
                case "BYDAY":
                    parseByDay(value);
                    break;
                case "BYMONTHDAY":
                    bymonthday = parseNumbers(value);
                    bymonthdayCount = bymonthday.length;
                    break;
                case "BYMONTH":
                    bymonth = parseNumbers(value);
                    bymonthCount = bymonth.length;
                    break;
                case "BYSETPOS":
                    bysetpos = parseNumbers(value);
                    bysetposCount = bysetpos.length;
                    break;
                default:
                    otherParts.add(part);
                    break;
            }
        }
    }

    private void parseByDay(String value) {
        final String[] days = value.split(",");
        byday = new int[days.length];
        bydayNum = new int[days.length];
        for (int i = 0; i < days.length; i++) {
            final String day = days[i].trim();
            if (day.length() < 2) {
                throw new IllegalArgumentException("Bad BYDAY value " + day);
            }
            final int codeStart = day.length() - 2;
            byday[i] = dayFlag(day.substring(codeStart));
            final String position = day.substring(0, codeStart);
            bydayNum[i] = position.isEmpty() ? 0 : parseNumber(position.startsWith("+") ? position.substring(1) : position);
        }
        bydayCount = days.length;
    }

    private static int parseFreq(String value) {
        for (int i = 0; i < FREQ_NAMES.length; i++) {
            if (FREQ_NAMES[i].equalsIgnoreCase(value)) {
                return i + 1;
            }
        }
        throw new IllegalArgumentException("Bad FREQ " + value);
    }

    private static int parseNumber(String value) {
        try {
            return Integer.parseInt(value.trim());
        } catch (NumberFormatException e) {
            throw new IllegalArgumentException("Bad number " + value, e);
        }
    }

    private static int[] parseNumbers(String value) {
        final String[] items = value.split(",");
        final int[] numbers = new int[items.length];
        for (int i = 0; i < items.length; i++) {
            numbers[i] = parseNumber(items[i].startsWith("+") ? items[i].substring(1) : items[i]);
        }
        return numbers;
    }

    private static int dayFlag(String code) {
        for (int i = 0; i < DAY_CODES.length; i++) {
            if (DAY_CODES[i].equalsIgnoreCase(code)) {
                return DAY_FLAGS[i];
            }
        }
        throw new IllegalArgumentException("Bad day " + code);
    }

    private static String dayCode(int flag) {
        return DAY_CODES[toTimeWeekDay(flag)];
    }

    /** The Time.weekDay (0 Sunday to 6 Saturday) of a day flag. */
    public static int toTimeWeekDay(int day) {
        for (int i = 0; i < DAY_FLAGS.length; i++) {
            if (DAY_FLAGS[i] == day) {
                return i;
            }
        }
        throw new IllegalArgumentException("Bad day flag " + day);
    }

    /** The day flag of a Time.weekDay (0 Sunday to 6 Saturday). */
    public static int fromTimeWeekDay(int weekDay) {
        if (weekDay < 0 || weekDay >= DAY_FLAGS.length) {
            throw new IllegalArgumentException("Bad week day " + weekDay);
        }
        return DAY_FLAGS[weekDay];
    }

    /** The rule's text: FREQ, UNTIL or COUNT, INTERVAL, WKST, the BY parts, then the parts kept as given. */
    @Override
    public String toString() {
        final StringBuilder rule = new StringBuilder();
        if (freq >= SECONDLY && freq <= YEARLY) {
            rule.append("FREQ=").append(FREQ_NAMES[freq - 1]);
        }
        if (until != null && !until.isEmpty()) {
            rule.append(";UNTIL=").append(until);
        }
        if (count != 0) {
            rule.append(";COUNT=").append(count);
        }
        if (interval != 0) {
            rule.append(";INTERVAL=").append(interval);
        }
        if (wkst != 0) {
            rule.append(";WKST=").append(dayCode(wkst));
        }
        if (bydayCount > 0) {
            rule.append(";BYDAY=");
            for (int i = 0; i < bydayCount; i++) {
                if (i > 0) {
                    rule.append(',');
                }
                if (bydayNum != null && bydayNum[i] != 0) {
                    rule.append(bydayNum[i]);
                }
                rule.append(dayCode(byday[i]));
            }
        }
        appendNumbers(rule, "BYMONTHDAY", bymonthday, bymonthdayCount);
        appendNumbers(rule, "BYMONTH", bymonth, bymonthCount);
        appendNumbers(rule, "BYSETPOS", bysetpos, bysetposCount);
        for (String part : otherParts) {
            rule.append(';').append(part);
        }
        return rule.length() > 0 && rule.charAt(0) == ';' ? rule.substring(1) : rule.toString();
    }

    private static void appendNumbers(StringBuilder rule, String name, int[] numbers, int count) {
        if (count <= 0) {
            return;
        }
        rule.append(';').append(name).append('=');
        for (int i = 0; i < count; i++) {
            if (i > 0) {
                rule.append(',');
            }
            rule.append(numbers[i]);
        }
    }
}
