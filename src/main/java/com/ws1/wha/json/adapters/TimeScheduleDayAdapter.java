/*
 * Converts TimeScheduleDay values to and from the lowercase day strings used in JSON through
 * Moshi's @ToJson and @FromJson hooks; the two methods are independent and share no state.
 */
package com.ws1.wha.json.adapters;

import com.ws1.wha.model.TimeScheduleDay;

import kotlin.NoWhenBranchMatchedException;

import annotations.NonNull;

import com.squareup.moshi.FromJson;
import com.squareup.moshi.ToJson;

public final class TimeScheduleDayAdapter {

    @ToJson
    @NonNull
    public String toJson(@NonNull TimeScheduleDay timeScheduleDay) {
        switch (timeScheduleDay) {
            case UNKNOWN: return "unknown_day";
            case SUN: return "sun";
            case MON: return "mon";
            case TUE: return "tue";
            case WED: return "wed";
            case THU: return "thu";
            case FRI: return "fri";
            case SAT: return "sat";
            // Reached only if TimeScheduleDay gains a constant not listed above.
            default: throw new NoWhenBranchMatchedException();
        }
    }

    @FromJson
    @NonNull
    public TimeScheduleDay fromJson(@NonNull String timeScheduleDay) {
        TimeScheduleDay day;
        // Matching is exact and case-sensitive, so "Mon", "monday" or "unknown_day" all fall to
        // the default; every unmapped string reads back as UNKNOWN instead of failing.
        switch (timeScheduleDay) {
            case "sun": day = TimeScheduleDay.SUN; break;
            case "mon": day = TimeScheduleDay.MON; break;
            case "tue": day = TimeScheduleDay.TUE; break;
            case "wed": day = TimeScheduleDay.WED; break;
            case "thu": day = TimeScheduleDay.THU; break;
            case "fri": day = TimeScheduleDay.FRI; break;
            case "sat": day = TimeScheduleDay.SAT; break;
            default: day = TimeScheduleDay.UNKNOWN;
        }
        return day;
    }
}
