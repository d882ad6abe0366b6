package com.crittercism.constants.telemetry;

import annotations.Nullable;

/** Telemetry data export interface which defines the callback method. */
public interface TelemetryExportHandler {
  /**
   * Responsible for exporting telemetry data.
   *
   * @param jsonData The exported telemetry data in JSON.
   */
  void onDataExport(@Nullable String jsonData);
}
