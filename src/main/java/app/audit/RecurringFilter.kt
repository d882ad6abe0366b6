/*
 * Gatekeeper for the recurring audit sink: entries pass only with a recurring audit config, and
 * the overload without a config rejects everything.
 */
package app.audit

import app.logging6.LogFilter

class RecurringFilter : LogFilter {

    override fun isLoggable(level: Int, tag: String, msg: String, tr: Throwable?, logConfig: LogConfig): Boolean {
        return AuditLogUtil.isRecurringAudit(logConfig)
    }

    override fun isLoggable(level: Int, tag: String, msg: String, tr: Throwable?): Boolean {
        return false
    }
}
