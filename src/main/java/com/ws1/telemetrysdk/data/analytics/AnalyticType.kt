package com.ws1.telemetrysdk.data.analytics

import kotlinx.serialization.Serializable

/**
 * The kind of an [Analytic]: a device attribute read on request, or an event reported when it
 * happens (the two kinds the providers create).
 */
@Serializable
enum class AnalyticType {
    Attribute,
    Event
}
