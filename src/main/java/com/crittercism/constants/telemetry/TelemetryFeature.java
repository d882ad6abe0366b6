package com.crittercism.constants.telemetry;

/** The different features inside the SDK. */
public enum TelemetryFeature {
  /** Refers to the DEX feature of the SDK. */
  DEX,

  /** Refers to the Zero Trust feature of the SDK. */
  ZERO_TRUST,

  /** Refers to all the features of the SDK. */
  ALL
}
