package h8c

import kotlinx.serialization.json.JsonElement
import kotlinx.serialization.json.JsonPrimitive

/**
 * Wraps a captured value as the JSON element an Analytic carries (as the neighbouring providers do with
 * Json.encodeToJsonElement).
 */
object AnalyticsFactory {
    @JvmStatic
    fun wrap(value: String): JsonElement = JsonPrimitive(value)
}
