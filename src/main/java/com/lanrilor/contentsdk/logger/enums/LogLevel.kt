package com.lanrilor.contentsdk.logger.enums

/**
 * The various levels of logging for classifying the log messages.
 */
enum class LogLevel {
    FATAL,
    ERROR,
    WARN,
    INFO,
    DEBUG,
    VERBOSE
}
