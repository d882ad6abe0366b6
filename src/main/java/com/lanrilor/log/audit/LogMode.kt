package com.lanrilor.log.audit

/**
 * Where a log line is written: only to the rolling logs, or to the rolling logs and the audit log.
 */
enum class LogMode(val value: Int) {
    ROLLING_ONLY(0),
    ROLLING_AND_AUDIT(1)
}
