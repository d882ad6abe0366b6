/*
 * Holds a total count plus separate success, failure, warning, running and idle counts for a
 * report.
 */
package com.ws1.diagnostic.model

data class ReportSummary(
    val total: Int,
    val success: Int,
    val failure: Int,
    val warning: Int,
    val running: Int,
    val idle: Int,
)
