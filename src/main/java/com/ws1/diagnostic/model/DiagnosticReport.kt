/*
 * Report of results grouped by category; defaults give a random UUID and current epoch millis.
 */
package com.ws1.diagnostic.model

import java.util.UUID

data class DiagnosticReport(
    val reportId: String = UUID.randomUUID().toString(),
    val generatedAt: Long = System.currentTimeMillis(),
    val categories: Map<String, List<DiagnosticResult>>,
    val summary: ReportSummary,
)
