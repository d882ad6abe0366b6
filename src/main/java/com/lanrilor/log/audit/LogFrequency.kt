package com.lanrilor.log.audit

/**
 * Which audit log a line goes to: the recurring one or the non-recurring one.
 */
enum class LogFrequency(val value: Int) {
    RECURRING(0),
    NON_RECURRING(1)
}
