package app.logapi

import app.logging6.LogAggregator
import app.logging6.LogFilter
import app.logging6.LogTemplate

/**
 * Ties a filter and a template to a [LogAggregator]: lines that pass the filter are formatted by
 * the template and written to the aggregator's files (DefaultLogPip).
 */
interface LogManager {
    var filter: LogFilter
    var template: LogTemplate<String>
    val aggregator: LogAggregator

    /** True between [initialize] and [close]. */
    val isInitialized: Boolean

    fun initialize(): LogManager

    fun close()
}
