/*
 * Holds one diagnostic check's id, category and status, with a details list that defaults to
 * empty.
 */
package com.ws1.diagnostic.model

data class DiagnosticResult(
    val id: String,
    val category: String,
    val status: DiagnosticStatus,
    val details: List<DiagnosticDetails> = emptyList(),
)
