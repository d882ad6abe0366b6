/*
 * Moshi root type for a work-hour access profile. The keys configuration, policies and timeWindows
 * decode into their Json subclasses, are handed to WorkHourAccessProfile, and are kept here with
 * those concrete types. Configuration is required, while either list may be null.
 */
package com.ws1.wha.json;

import com.ws1.wha.model.WorkHourAccessProfile;

import java.util.List;

import moshi.Json;

import annotations.NonNull2;
import annotations.Nullable;

public final class WorkHourAccessProfileJson extends WorkHourAccessProfile {
   @NonNull2
   private final ConfigurationMoshi configurationJson;
   @Nullable
   private final List<WorkAccessProfileConfigurationPolicyJson> policiesJson;
   @Nullable
   private final List<TimeWindowJson> timeWindowsJson;

   /**
    * The timeWindows key is camelCase, while the nested classes use snake_case keys.
    */
   public WorkHourAccessProfileJson(@Json(name = "configuration") @NonNull2 ConfigurationMoshi configurationJson, @Json(name = "policies") @Nullable List<WorkAccessProfileConfigurationPolicyJson> policiesJson, @Json(name = "timeWindows") @Nullable List<TimeWindowJson> timeWindowsJson) {
      super(configurationJson, policiesJson, timeWindowsJson);
      this.configurationJson = configurationJson;
      this.policiesJson = policiesJson;
      this.timeWindowsJson = timeWindowsJson;
   }

   @NonNull2
   public final ConfigurationMoshi getConfigurationJson() {
      return this.configurationJson;
   }

   /**
    * May return null, as may getTimeWindowsJson, so callers must check before iterating.
    */
   @Nullable
   public final List<WorkAccessProfileConfigurationPolicyJson> getPoliciesJson() {
      return this.policiesJson;
   }

   @Nullable
   public final List<TimeWindowJson> getTimeWindowsJson() {
      return this.timeWindowsJson;
   }
}
