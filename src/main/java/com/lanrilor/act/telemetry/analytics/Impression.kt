/*
 * An analytics event whose only difference from its parent is the type it reports.
 */
package com.lanrilor.act.telemetry.analytics

import com.lanrilor.act.telemetry.logging.LogLevel
import app.logging7.LogDomain

/**
 * Loggable impression event.
 */
internal class Impression(name: String, domain: LogDomain, logLevel: LogLevel = LogLevel.VERBOSE) : AnalyticsEvent(name, domain, logLevel) {
    override val type: Type
        get() = Type.IMPRESSION
}
