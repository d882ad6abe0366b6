/*
 * Moshi subclass of TimeScheduleMetadata passing date_format and time_format straight to the
 * superclass.
 */
package com.ws1.wha.json;

import com.ws1.wha.model.TimeScheduleMetadata;

import moshi.Json;

import annotations.NonNull2;

public final class TimeScheduleMetadataJson extends TimeScheduleMetadata {
   public TimeScheduleMetadataJson(@Json(name = "date_format") @NonNull2 String dateFormat, @Json(name = "time_format") @NonNull2 String timeFormat) {
      super(dateFormat, timeFormat);
   }
}
