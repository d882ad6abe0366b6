/*
 * Maps message_type strings to the ListenableWorker class that handles them, and builds expedited
 * one-time work requests for such classes.
 */
package app.work

import androidx.work.Data
import androidx.work.ListenableWorker
import androidx.work.OneTimeWorkRequest
import androidx.work.OutOfQuotaPolicy
import androidx.work.WorkRequest
import com.lanrilor.event.AnchorAppCheckInEventWorker
import com.lanrilor.event.AnchorAppCheckOutEventWorker
import com.lanrilor.event.AnchorAppLogEventWorker
import com.lanrilor.event.AnchorAppStatusEventWorker
import com.lanrilor.event.AnchorAppUpgradeEventWorker
import com.lanrilor.event.AppConfigurationChangeEventWorker
import com.lanrilor.event.AppProfileReceivedEventWorker
import com.lanrilor.event.AutoEnrolmentFinishedEventWorker
import com.lanrilor.event.ClearEventWorker
import com.lanrilor.event.EnrolmentCompleteEventWorker
import com.lanrilor.event.LauncherEventWorker
import com.lanrilor.event.OGChangeEventWorker
import com.lanrilor.event.SDKProfileEventWorker
import com.lanrilor.sdk.UpdateSDKProfileEventWorker

object WorkerRegistry {

    /**
     * Uses an exact, case-sensitive match. Three launcher-related actions share one worker; for
     * example, "anchor_app_check_in_error" resolves to LauncherEventWorker, not
     * AnchorAppCheckInEventWorker. Any action not listed returns null, and WorkEventDispatcher
     * treats that as an event to drop.
     */
    fun workerClassForAction(action: String): Class<out ListenableWorker>? = when (action) {
        "anchor_app_upgraded" -> AnchorAppUpgradeEventWorker::class.java
        "anchor_app_check_in" -> AnchorAppCheckInEventWorker::class.java
        "application_profile" -> AppProfileReceivedEventWorker::class.java
        "enrollment_complete" -> EnrolmentCompleteEventWorker::class.java
        "app_config_changed" -> AppConfigurationChangeEventWorker::class.java
        "launcher_state", "anchor_app_check_in_error", "anchor_app_check_out_error" -> LauncherEventWorker::class.java
        "profile_broadcast" -> SDKProfileEventWorker::class.java
        "sdk_profile_broadcast" -> UpdateSDKProfileEventWorker::class.java
        "com.lanrilor.intent.action.auto_enrollment_finished" -> AutoEnrolmentFinishedEventWorker::class.java
        "anchor_app_check_out" -> AnchorAppCheckOutEventWorker::class.java
        "req_app_logs" -> AnchorAppLogEventWorker::class.java
        "anchor_app_status" -> AnchorAppStatusEventWorker::class.java
        "og_update_status" -> OGChangeEventWorker::class.java
        "clear_app_data" -> ClearEventWorker::class.java
        else -> null
    }

    /**
     * Produces the same request shape as WorkEventDispatcher.enqueueEvent, expedited with fallback
     * to ordinary work, but only returns it; the caller must enqueue it with WorkManager itself.
     */
    fun buildWorkRequest(clazz: Class<out ListenableWorker>, dataBuilder: Data.Builder): WorkRequest =
        OneTimeWorkRequest.Builder(clazz)
            .setInputData(dataBuilder.build())
            .setExpedited(OutOfQuotaPolicy.RUN_AS_NON_EXPEDITED_WORK_REQUEST)
            .build()
}
