package com.crittercism.constants.telemetry;

/** Different types of telemetry data that should be used in a feature. */
public enum TelemetryEventType {
  /** Refers to all the event types. */
  ALL,

  /** Refers to key feature attributes created by the feature. */
  ATTRIBUTES,

  /** Refers to internal feature events triggered by the feature. */
  EVENTS
}
