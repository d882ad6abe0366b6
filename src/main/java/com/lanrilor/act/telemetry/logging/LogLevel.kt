package com.lanrilor.act.telemetry.logging

/**
 * The various levels of logging for classifying the log messages.
 */
enum class LogLevel {
    VERBOSE,
    DEBUG,
    INFO,
    WARNING,
    ERROR,
    ASSERT
}
