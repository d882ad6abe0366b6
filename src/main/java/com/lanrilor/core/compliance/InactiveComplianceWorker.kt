package com.lanrilor.core.compliance

import android.content.Context
import androidx.work.Worker
import androidx.work.WorkerParameters
import app.compliance.AWComplianceHelper
import app.util2.Logger2
import org.koin.core.component.KoinComponent
import org.koin.core.component.get

/**
 * The inactivity compliance check that [app.compliance.ComplianceDelegate] schedules as the unique
 * work "InactiveComplianceWork" (each schedule replaces the pending one; it is cancelled when the
 * app is found inactive or the compliance is cleared). It runs when the time the inactivity rule
 * asked for has passed: the stored compliance policy is applied again, so the rule
 * (AppInactivityComplianceTask) measures the time since the app was paused and either schedules
 * the next check or reports the app non-compliant, with the policy's own action.
 */
class InactiveComplianceWorker(context: Context, params: WorkerParameters) :
    Worker(context, params), KoinComponent {

    // A check that cannot run is not retried: the stored policy is applied again at the next
    // start of the app.
    override fun doWork(): Result {
        Logger2.info(TAG, "Inactivity check due, applying the stored compliance policy", null)
        return try {
            get<AWComplianceHelper>().applyStoredPolicy()
            Result.success()
        } catch (e: ComplianceException) {
            Logger2.error(TAG, "Stored compliance policy could not be applied", e)
            Result.failure()
        } catch (e: IllegalStateException) {
            // The compliance manager is not initialized in this process yet.
            Logger2.error(TAG, "Compliance not initialized, inactivity check not run", e)
            Result.failure()
        }
    }

    companion object {
        private const val TAG = "InactiveCompliance"
    }
}
