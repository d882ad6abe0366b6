/*
 * Sink interface that takes a non-null log level and tag per call.
 */
package com.ws1.xsw.settings.logger;

import annotations.NonNull2;

public interface LogSink {
  void log(@NonNull2 LoggerLevel level, @NonNull2 String tag);
}
