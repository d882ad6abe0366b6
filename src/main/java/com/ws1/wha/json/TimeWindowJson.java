/*
 * Moshi subclass of TimeWindow that keeps the schedules list typed as TimeScheduleJson while also
 * passing it to the superclass.
 */
package com.ws1.wha.json;

import com.ws1.wha.model.TimeWindow;
import com.ws1.wha.model.TimeZone;

import java.util.List;

import moshi.Json;

import annotations.NonNull2;

public final class TimeWindowJson extends TimeWindow {
   @NonNull2
   private final List<TimeScheduleJson> schedulesJson;

   /**
    * Only schedules is renamed by a Json annotation; the other five parameters have none.
    */
   public TimeWindowJson(@NonNull2 String startDate, @NonNull2 String startTime, @NonNull2 String timeZone, @NonNull2 TimeZone sourceTimeZone, @NonNull2 String endTime, @Json(name = "schedules") @NonNull2 List<TimeScheduleJson> schedulesJson) {
      super(startDate, startTime, timeZone, sourceTimeZone, endTime, schedulesJson);
      this.schedulesJson = schedulesJson;
   }

   @NonNull2
   public final List<TimeScheduleJson> getSchedulesJson() {
      return this.schedulesJson;
   }
}
