/*
 * Schedules, replaces and cancels a single delayed InactiveComplianceWorker run through
 * WorkManager, and starts a background send of a ConsoleVersion built from the SDK's server URL.
 * Scheduling and cancelling share one unique work name, so at most one pending check exists at a
 * time.
 */
package app.compliance

import android.content.Context
import androidx.work.ExistingWorkPolicy
import androidx.work.OneTimeWorkRequestBuilder
import androidx.work.WorkManager
import app.SdkModule
import app.util2.Logger2
import com.lanrilor.console.ConsoleVersion
import com.lanrilor.core.compliance.InactiveComplianceWorker
import com.lanrilor.sdk.context.awsdkcontext.SDKDataModel
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import java.util.concurrent.TimeUnit

class ComplianceDelegate(private val context: Context) : ComplianceDelegate2 {
    override fun scheduleInactiveCheck(delay: Long, unit: TimeUnit) {
        // Zero or negative delays throw IllegalArgumentException before any work is queued.
        require(delay > 0)
        val request = OneTimeWorkRequestBuilder<InactiveComplianceWorker>()
            .setInitialDelay(delay, unit)
            .build()

        // REPLACE drops any pending check under the same name, so calling this again restarts the
        // countdown; e.g. scheduling 10 minutes and then 5 minutes leaves only the 5-minute run.
        WorkManager.getInstance(context)
            .enqueueUniqueWork(
                INACTIVE_COMPLIANCE_WORKER,
                ExistingWorkPolicy.REPLACE,
                request)
    }

    override fun cancelInactiveCheck() {
        WorkManager.getInstance(context).cancelUniqueWork(INACTIVE_COMPLIANCE_WORKER)
    }

    override fun syncShiftAccessStatus() {
        Logger2.info(
            "InactiveCompliance",
            "Syncing shift based access status by triggering tunnel!", null)
        // A new scope per call is tied to no lifecycle, so the send keeps running after this
        // method returns and nothing waits for its result.
        CoroutineScope(Dispatchers.IO).launch {
            val consoleVersion = ConsoleVersion("", SdkModule.resolve(SDKDataModel::class.java).serverUrl)
            consoleVersion.send()
        }
    }

    companion object {
        private const val INACTIVE_COMPLIANCE_WORKER = "InactiveComplianceWork"
    }
}
