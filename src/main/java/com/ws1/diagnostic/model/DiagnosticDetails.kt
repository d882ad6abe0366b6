/*
 * Models a titled diagnostic result as key-value fields, each marked report-only or shown in both
 * UI and report, and derives the two payload maps from those fields.
 */
package com.ws1.diagnostic.model

data class DiagnosticDetails(
    val title: String,
    val fields: List<DiagnosticField> = emptyList(),
    val errorDetails: ErrorInfo? = null
) {
    /**
     * Rebuilt on every access from all fields; on a duplicate key the later field wins, since
     * associate keeps the last pair.
     */
    val reportPayload: Map<String, Any?>
        get() = fields.asSequence()
            .associate { (k, v) -> k to v }

    /**
     * Drops REPORT_ONLY fields: keys a and b with b report-only yield a map holding only a.
     */
    val uiPayload: Map<String, Any?>
        get() = fields.asSequence()
            .filter { it.visibility == FieldVisibility.UI_AND_REPORT }
            .associate { (k, v) -> k to v }

    companion object {
        fun fromPayload(
            title: String,
            payload: Map<String, Any?> = emptyMap(),
            reportOnlyKeys: Set<String> = emptySet(),
            errorInfo: ErrorInfo? = null
        ): DiagnosticDetails {
            val fields = payload.map { (key, value) ->
                DiagnosticField(
                    key = key,
                    value = value,
                    visibility = if (key in reportOnlyKeys) {
                        FieldVisibility.REPORT_ONLY
                    } else {
                        FieldVisibility.UI_AND_REPORT
                    },
                )
            }
            return DiagnosticDetails(
                title = title,
                fields = fields,
                errorDetails = errorInfo
            )
        }
    }
}
