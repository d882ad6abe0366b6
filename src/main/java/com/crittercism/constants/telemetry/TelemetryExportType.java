package com.crittercism.constants.telemetry;

/** Telemetry data export type. */
public enum TelemetryExportType {
  /** Telemetry data is exported in JSON form. */
  JSON
}
