package diagnostic

import android.content.Context
import android.content.Intent
import app.SdkModule
import app.util2.Logger2
import com.ws1.diagnostic.model.DiagnosticEventListener
import com.ws1.diagnostic.model.ReportEvents

/**
 * The SDK's own listener of the diagnostic events (FrameworkDiagnosticTaskRegistrar registers it
 * with the tasks): a report to share goes out through the system share sheet; the other events
 * are logged.
 */
object DiagnosticDefaults : DiagnosticEventListener {

    private const val TAG = "DiagnosticDefaults"

    override fun onEvent(event: ReportEvents) {
        when (event) {
            is ReportEvents.ShareRequested -> {
                val context = SdkModule.resolve(Context::class.java)
                val shareIntent = DiagnosticReportShareComposer().createShareIntent(context, event.report)
                val chooser = Intent.createChooser(shareIntent, null)
                    .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                context.startActivity(chooser)
            }
            is ReportEvents.ScanCompleted ->
                Logger2.debug(TAG, "Diagnostic scan completed in ${event.durationMs} ms")
            is ReportEvents.FeedbackCompleted ->
                Logger2.debug(TAG, "Diagnostic feedback completed")
        }
    }
}
