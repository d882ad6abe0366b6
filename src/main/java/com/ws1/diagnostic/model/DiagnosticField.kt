/*
 * One key-value entry, visible in UI and report by default.
 */
package com.ws1.diagnostic.model

data class DiagnosticField(
    val key: String,
    val value: Any?,
    val visibility: FieldVisibility = FieldVisibility.UI_AND_REPORT,
)
