/*
 * A flow event that gathers child events and reports them as the steps of one multi-step log
 * entry, under a random flow id created when it is first read.
 */
package com.lanrilor.act.telemetry.analytics

import co.touchlab.stately.collections.ConcurrentMutableList as IsoMutableList
import com.lanrilor.act.telemetry.logging.LogLevel
import app.logging7.LogContext
import app.logging7.LogDomain
import app.logging7.LogEntry
import app.logging7.MultiStepLogEntry
import java.util.UUID

/**
 * A series of related events, reported together under a shared flow id.
 */
internal class AppFlow(name: String, domain: LogDomain, logLevel: LogLevel = LogLevel.VERBOSE) : AnalyticsEvent(name, domain, logLevel) {

    override val type: Type
        get() = Type.APP_FLOW

    /**
     * The flow counts as having properties if it or any of its children does.
     */
    override fun hasProperties() = super.hasProperties() || events.any { it.hasProperties() }

    // Child events, reported as steps of the payload.
    internal val events = IsoMutableList<AnalyticsEvent>()

    internal fun addEvent(event: AnalyticsEvent): AppFlow = apply { events.add(event) }

    /**
     * The UUID is generated on the first read and then reused, so flowId always returns the same
     * value.
     */
    internal val flowIdLazy: Lazy<String> = lazy { UUID.randomUUID().toString() }
    internal val flowId: String
        get() = flowIdLazy.value

    /**
     * This keeps logLevel unchanged, unlike the parent, so properties do not raise this entry to
     * ERROR.
     */
    override fun toPayload(): LogEntry = MultiStepLogEntry(logLevel, domain, message, LogContext(attributes)).apply {
        events.forEach { addStep(it.message, LogContext(it.attributes)) }
    }
}
