/*
 * Turns an incoming Intent into a one-time WorkManager job. enqueueEvent reads message_type and
 * asks WorkerRegistry for the matching worker class. It copies a fixed set of extras into input
 * Data through buildInputData, then enqueues the request. Both methods are open, so a subclass can
 * change the copied data or the scheduling.
 */
package app.work

import android.content.Context
import android.content.Intent
import androidx.work.Data
import androidx.work.OneTimeWorkRequest
import androidx.work.OutOfQuotaPolicy
import androidx.work.WorkManager
import androidx.work.WorkRequest
import annotation2.Keep2
import app.ComponentMarker
import app.util2.Logger2
import com.lanrilor.sdk.shareddevice.ClearReasonCode

@ComponentMarker
open class WorkEventDispatcher {

    @Keep2(otherwise = 2)
    open fun buildInputData(intent: Intent): Data = Data.Builder().apply {
        putString("message_type", intent.getStringExtra("message_type"))
        putString("message_token", intent.getStringExtra("message_token"))
        putBoolean("is_local_broadcast", intent.getBooleanExtra("is_local_broadcast", false))
        putBoolean("need_clear_appdata", intent.getBooleanExtra("need_clear_appdata", false))
        (intent.getSerializableExtra("clear_app_request_code") as ClearReasonCode?)?.let {
            putInt("clear_app_request_code", it.code)
        }
        putString("profile_id", intent.getStringExtra("profile_id"))
        putBoolean("is_anchorapp_upgrade", intent.getBooleanExtra("is_anchorapp_upgrade", false))
        putInt("log_period", intent.getIntExtra("log_period", 0))
        putInt("log_level", intent.getIntExtra("log_level", 0))
        putString("profileGroupType", intent.getStringExtra("profileGroupType"))
        putString("profileGroupUUID", intent.getStringExtra("profileGroupUUID"))
        putBoolean("profileGroupStatus", intent.getBooleanExtra("profileGroupStatus", false))
        putString("broadcast_from", intent.getStringExtra("broadcast_from"))
        putInt("status_code", intent.getIntExtra("status_code", -1))
        putString("failure_message", intent.getStringExtra("failure_message"))
        putString("launcher_state", intent.getStringExtra("launcher_state"))
    }.build()

    /**
     * Use this method when required to schedule a Work Event as soon as possible.
     * @param context Used to post the work request to WorkManager.
     * @param intent Contains data needed for Job.
     */
    open fun enqueueEvent(context: Context, intent: Intent): WorkRequest? {
        val eventType = intent.getStringExtra("message_type")
        // A missing type, or a type with no registered worker, returns null and schedules nothing.
        if (eventType == null) {
            Logger2.info("WS1EventManager", "WS Worker Event Type is null")
            return null
        }
        val workerClazz = WorkerRegistry.workerClassForAction(eventType)
        if (workerClazz == null) {
            Logger2.info("WS1EventManager", "Invalid Message, Unable to find worker for WS Event : $eventType")
            return null
        }
        return OneTimeWorkRequest.Builder(workerClazz)
            .setInputData(buildInputData(intent))
            .setExpedited(OutOfQuotaPolicy.RUN_AS_NON_EXPEDITED_WORK_REQUEST)
            .build().also {
                Logger2.info("WS1EventManager", "enqueue the work")
                WorkManager.getInstance(context).enqueue(it)
            }
    }
}
