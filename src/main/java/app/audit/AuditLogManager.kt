/*
 * Builds two parallel audit pipelines, one for recurring and one for non-recurring entries, each
 * joining its own filter, the shared line template and its own rolling file aggregator in a
 * DefaultLogPip. The schemas default to the per-frequency directory, name and size from
 * AuditLogUtil, and can be passed in directly. initialize() opens both dispatchers, registers
 * their aggregators with Logger and only then sets the enabled flag. shutdown() closes both
 * dispatchers and clears the flag.
 */
package app.audit

import android.content.Context
import androidx.annotation.VisibleForTesting
import app.logging6.FileLogSchema2
import app.logging6.LogStore
import app.logging10.DefaultLogPip
import app.logging10.RollingFileAggregator
import app.util2.Logger2 as Logger
import com.lanrilor.log.audit.LogFrequency

class AuditLogManager internal constructor(
        private val context: Context,
        recurringSchema: FileLogSchema2 = AuditLogUtil.createSchema(context, LogFrequency.RECURRING),
        nonRecurringSchema: FileLogSchema2 = AuditLogUtil.createSchema(context, LogFrequency.NON_RECURRING)
) {

    private val tag = "AuditLogManager"

    /**
     * Volatile so that isLoggable on any thread sees the value written last by initialize or
     * shutdown.
     */
    @Volatile
    private var enabled = false

    private val recurringFilter = RecurringFilter()
    private val nonRecurringFilter = NonRecurringFilter()
    private val template = AuditLogTemplate()

    private val recurringSink = RollingFileAggregator(recurringSchema)
    private val nonRecurringSink = RollingFileAggregator(nonRecurringSchema)

    private val recurringDispatcher = DefaultLogPip(recurringFilter, template, recurringSink)
    private val nonRecurringDispatcher = DefaultLogPip(nonRecurringFilter, template, nonRecurringSink)

    internal fun shutdown() {
        recurringDispatcher.close()
        nonRecurringDispatcher.close()
        Logger.info(tag, "Successfully un-initialized Audit Log")
        enabled = false
    }

    val sinks: List<LogStore<String, String>>
        get() = listOf(recurringSink, nonRecurringSink)

    @Synchronized
    internal fun initialize() {
        recurringDispatcher.initialize()
        nonRecurringDispatcher.initialize()
        flush()
        Logger.info(tag, "Successfully initialized Audit Log")
        enabled = true
    }

    @VisibleForTesting(otherwise = VisibleForTesting.PRIVATE)
    fun flush() {
        Logger.addAppender(recurringDispatcher.rollingAggregator)
        Logger.addAppender(nonRecurringDispatcher.rollingAggregator)
    }

    @VisibleForTesting(otherwise = VisibleForTesting.PRIVATE)
    fun isLoggable(sink: LogStore<in String, String>?): Boolean {
        if (!enabled) return false
        return sink != null && sink.isEmpty
    }
}
