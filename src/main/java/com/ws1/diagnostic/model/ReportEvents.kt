package com.ws1.diagnostic.model

/**
 * Events of the diagnostic report.
 *
 *  - [ScanCompleted]: carries the elapsed time of a finished scan
 *  - [FeedbackCompleted]: carries the details of completed feedback
 *  - [ShareRequested]: requests sharing of a report
 */
sealed class ReportEvents {
    /**
     * As data classes, two events with equal fields compare equal, so repeated events can look
     * identical.
     */
    data class ScanCompleted(val durationMs: Long) : ReportEvents()
    data class FeedbackCompleted(val details: DiagnosticFeedbackDetails) : ReportEvents()
    data class ShareRequested(val report: DiagnosticReport) : ReportEvents()
}
