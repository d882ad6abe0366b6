/*
 * An analytics event whose optional error properties are merged into its attributes and, when set,
 * raise the logged entry to ERROR.
 */
package com.lanrilor.act.telemetry.analytics

import app.analytics2.AnalyticsError
import app.analytics2.toErrorMap
import com.lanrilor.act.telemetry.logging.LogLevel
import app.logging7.LogContext
import app.logging7.LogDomain
import app.logging7.LogEntry

internal open class AnalyticsEvent(
    name: String,
    domain: LogDomain,
    logLevel: LogLevel = LogLevel.VERBOSE,
) : AnalyticsContext(name, domain, logLevel) {

    internal var properties: AnalyticsError? = null

    override val type: Type
        get() = Type.EVENT

    override val attributes: Map<String, Any>
        get() = properties?.let { super.attributes + it.toErrorMap() } ?: super.attributes

    /**
     * When properties are set, ERROR replaces the configured level, so a VERBOSE event carrying an
     * error logs at ERROR.
     */
    override fun toPayload(): LogEntry = LogEntry(
        if (hasProperties()) LogLevel.ERROR else logLevel,
        domain,
        message,
        LogContext(attributes)
    )

    /**
     * @return true if contains one or more properties.
     */
    internal open fun hasProperties(): Boolean = properties != null

    override fun withAttribute(name: String, value: Any): AnalyticsEvent =
        super.withAttribute(name, value) as AnalyticsEvent
}
