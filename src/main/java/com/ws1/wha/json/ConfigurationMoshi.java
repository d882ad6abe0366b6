/*
 * Moshi-facing subclass of Configuration whose constructor maps the keys is_enabled,
 * default_actions, time_schedule_source and metadata. It passes the JSON-typed action set and
 * metadata to the superclass and also keeps them with their Json types, so callers reach them
 * through the getters without casting.
 */
package com.ws1.wha.json;

import com.ws1.wha.model.Configuration;
import com.ws1.wha.worker.WorkHourPolicyType;

import moshi.Json;

import annotations.NonNull2;

public final class ConfigurationMoshi extends Configuration {
   @NonNull2
   private final WorkHourAccessActionSetJson defaultActionsJson;
   @NonNull2
   private final TimeScheduleMetadataJson metadataJson;

   public ConfigurationMoshi(@Json(name = "is_enabled") boolean isEnabled, @Json(name = "default_actions") @NonNull2 WorkHourAccessActionSetJson defaultActionsJson, @Json(name = "time_schedule_source") @NonNull2 WorkHourPolicyType timeScheduleSource, @Json(name = "metadata") @NonNull2 TimeScheduleMetadataJson metadataJson) {
      super(isEnabled, defaultActionsJson, timeScheduleSource, metadataJson);
      this.defaultActionsJson = defaultActionsJson;
      this.metadataJson = metadataJson;
   }

   @NonNull2
   public final WorkHourAccessActionSetJson getDefaultActionsJson() {
      return this.defaultActionsJson;
   }

   @NonNull2
   public final TimeScheduleMetadataJson getMetadataJson() {
      return this.metadataJson;
   }
}
