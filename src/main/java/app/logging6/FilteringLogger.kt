/*
 * Passes each log call through a replaceable filter and, when a store is attached, formats
 * accepted entries with the template and writes the result to the store. The plain log call routes
 * to the config-aware one with the default audit configuration. Template and store are public
 * vars, so they can change after construction.
 */
package app.logging6

import app.audit.AuditLogUtil
import app.audit.LogConfig

@Suppress("ConstructorParameterNaming")
abstract class FilteringLogger<T, X> private constructor(
    var template: LogTemplate<out T>?,
    var aggregator: LogStore<in T, out X>?,
    @Volatile var filter: LogFilter
) : LogAppender {

    constructor(filter: LogFilter = AllowAllLogger) : this(null, null, filter)

    constructor(filter: LogFilter = AllowAllLogger, template: LogTemplate<out T>) : this(template, null, filter)

    constructor(
        filter: LogFilter = AllowAllLogger,
        template: LogTemplate<out T>,
        aggregator: LogStore<in T, out X>
    ) : this(template, aggregator, filter)

    override fun log(level: Int, tag: String, msg: String, e: Throwable?) {
        logWithConfig(level, tag, msg, e, AuditLogUtil.DEFAULT_CONFIG)
    }

    override fun logWithConfig(
        level: Int,
        tag: String,
        msg: String,
        e: Throwable?,
        logConfig: LogConfig
    ) {
        // With no store, accepted entries are dropped without formatting. A store with no
        // template, or with a template returning null, raises IllegalStateException.
        if (filter.isLoggable(level, tag, msg, e, logConfig)) {
            val agg = aggregator
            if (agg != null) {
                val message = template?.format(level, tag, msg, e, logConfig)
                if (message != null) {
                    agg.write(message)
                } else {
                    // an aggregator needs a template that produces a message
                    throw IllegalStateException("A [Template] instance is must be set with the current [Aggregator]")
                }
            }
        }
    }

    override fun updateFilter(updatedFilter: LogFilter) {
        val currentFilter = filter
        // The filter is replaced only while the current one is a LevelLogFilter; otherwise the
        // update is ignored.
        if (currentFilter is LevelLogFilter) {
            filter = updatedFilter
        }
    }
}
