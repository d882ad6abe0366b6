/*
 * Java-callable static entry point that logs the SDK level and passes the intent to one shared
 * WorkEventDispatcher, returning its enqueued request or null.
 */
package app.work

import android.content.Context
import android.content.Intent
import android.os.Build
import androidx.work.WorkRequest
import app.util2.Logger2

object JobRunner {

    private val jobHandler = WorkEventDispatcher()
    private const val TAG = "JobManager"
    @JvmStatic
    fun runJob(context: Context, intent: Intent): WorkRequest? {
        Logger2.debug(TAG, "runJob ${Build.VERSION.SDK_INT}")
        return jobHandler.enqueueEvent(context, intent)
    }
}
