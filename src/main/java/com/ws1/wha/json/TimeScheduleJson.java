/*
 * Moshi subclass of TimeSchedule that maps snake_case keys to constructor parameters and passes
 * all six through unchanged. Start and end dates are non-null; times, duration and supported_days
 * may be null.
 */
package com.ws1.wha.json;

import com.ws1.wha.model.TimeSchedule;
import com.ws1.wha.model.TimeScheduleDay;

import java.util.List;

import moshi.Json;

import annotations.NonNull2;
import annotations.Nullable;

public final class TimeScheduleJson extends TimeSchedule {
   public TimeScheduleJson(@Json(name = "start_date") @NonNull2 String startDate, @Json(name = "end_date") @NonNull2 String endDate, @Json(name = "start_time") @Nullable String startTime, @Json(name = "end_time") @Nullable String endTime, @Json(name = "duration") @Nullable String duration, @Json(name = "supported_days") @Nullable List<? extends TimeScheduleDay> supportedDays) {
      super(startDate, endDate, startTime, endTime, duration, supportedDays);
   }
}
