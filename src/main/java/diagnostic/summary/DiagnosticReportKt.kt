/*
 * Builds a diagnostic report from a result list, pairing per-status counts with the same results
 * grouped by category.
 */
package diagnostic.summary

import com.ws1.diagnostic.model.DiagnosticReport
import com.ws1.diagnostic.model.DiagnosticResult
import com.ws1.diagnostic.model.DiagnosticStatus
import com.ws1.diagnostic.model.ReportSummary

fun buildReport(results: List<DiagnosticResult>): DiagnosticReport {
    // Total is the list size and each status gets its own tally; an empty list gives all zeros.
    val summary = ReportSummary(
        total = results.size,
        success = results.count { it.status == DiagnosticStatus.SUCCESS },
        failure = results.count { it.status == DiagnosticStatus.FAILURE },
        warning = results.count { it.status == DiagnosticStatus.WARNING },
        running = results.count { it.status == DiagnosticStatus.RUNNING },
        idle = results.count { it.status == DiagnosticStatus.IDLE }
    )

    // Categories keep first-seen order, and results keep their input order within each category.
    val grouped = results.groupBy { it.category }

    return DiagnosticReport(
        categories = grouped,
        summary = summary
    )
}
