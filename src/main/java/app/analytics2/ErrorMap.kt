/*
 * Flattens an AnalyticsError into three string entries, using empty strings when there is no
 * cause.
 */
package app.analytics2

fun AnalyticsError.toErrorMap(): Map<String, Any> {
    return mapOf(
        "error_message" to message,
        "error_type" to (
            throwable?.let { it::class.java.name } ?: ""
            ),
        "error_description" to (throwable?.message ?: "")
    )
}
