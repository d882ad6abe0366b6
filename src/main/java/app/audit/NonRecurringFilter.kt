/*
 * Admits an entry to the non-recurring audit sink only when its LogConfig marks it as
 * non-recurring audit. Calls without a config are always rejected.
 */
package app.audit

import app.logging6.LogFilter

class NonRecurringFilter : LogFilter {

    override fun isLoggable(level: Int, tag: String, msg: String, tr: Throwable?, logConfig: LogConfig): Boolean {
        return AuditLogUtil.isNonRecurringAudit(logConfig)
    }

    override fun isLoggable(level: Int, tag: String, msg: String, tr: Throwable?): Boolean {
        return false
    }
}
