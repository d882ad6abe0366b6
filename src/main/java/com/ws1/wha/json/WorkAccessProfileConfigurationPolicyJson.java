/*
 * Moshi subclass of WorkAccessProfileConfigurationPolicy. scheduled_actions decodes as a JSON
 * action set, goes to the superclass, and stays here with its Json type.
 */
package com.ws1.wha.json;

import com.ws1.wha.model.WorkAccessProfileConfigurationPolicy;

import moshi.Json;

import annotations.NonNull2;

public final class WorkAccessProfileConfigurationPolicyJson extends WorkAccessProfileConfigurationPolicy {
   @NonNull2
   private final WorkHourAccessActionSetJson scheduledActionsJson;

   /**
    * name and fitness carry no Json annotation; fitness is a primitive int.
    */
   public WorkAccessProfileConfigurationPolicyJson(@NonNull2 String name, @Json(name = "scheduled_actions") @NonNull2 WorkHourAccessActionSetJson scheduledActionsJson, int fitness) {
      super(name, scheduledActionsJson, fitness);
      this.scheduledActionsJson = scheduledActionsJson;
   }

   @NonNull2
   public final WorkHourAccessActionSetJson getScheduledActionsJson() {
      return this.scheduledActionsJson;
   }
}
