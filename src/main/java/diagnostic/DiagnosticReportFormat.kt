/*
 * Renders a diagnostic report as plain text for sharing. It writes a header with the report ID and
 * generation time, then six summary counters. Each category follows with its results, each
 * result's detail titles, payload entries and any error message.
 */
package diagnostic

import com.ws1.diagnostic.model.DiagnosticReport
import java.text.DateFormat
import java.util.Date

internal fun DiagnosticReport.toShareText(): String {
    // generatedAt is read as epoch milliseconds, and DateFormat formats it in the default locale
    // and time zone.
    val formattedTimestamp = DateFormat.getDateTimeInstance().format(Date(this.generatedAt))
    val sb = StringBuilder()
    sb.append("Diagnostic Report").appendLine()
    sb.append("Report ID: $reportId").appendLine()
    sb.append("Generated At: $formattedTimestamp").appendLine()
    sb.appendLine()
    sb.append("Summary").appendLine()
    sb.append("- Total: ${summary.total}").appendLine()
    sb.append("- Success: ${summary.success}").appendLine()
    sb.append("- Failure: ${summary.failure}").appendLine()
    sb.append("- Warning: ${summary.warning}").appendLine()
    sb.append("- Running: ${summary.running}").appendLine()
    sb.append("- Idle: ${summary.idle}").appendLine()
    sb.appendLine()
    sb.append("Details").appendLine()
    categories.forEach { (categoryName, results) ->
        sb.append("[$categoryName]").appendLine()
        results.forEach { result ->
            sb.append("- ${result.id}: ${result.status}").appendLine()
            result.details.forEach { detail ->
                sb.append("  * ${detail.title}").appendLine()
                if (detail.reportPayload.isNotEmpty()) {
                    detail.reportPayload.forEach { (k, v) ->
                        sb.append("    - $k: ${v ?: ""}").appendLine()
                    }
                }
                if (detail.errorDetails != null) {
                    sb.append("    - error: ${detail.errorDetails?.message}").appendLine()
                }
            }
        }
        // Separates categories with a blank line, so the output also ends with one after the last
        // category.
        sb.appendLine()
    }
    return sb.toString()
}
