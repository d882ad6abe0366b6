/*
 * Starts an intent for a result when a live activity and a request code are given, and otherwise
 * as a plain start from the activity or, when none is passed, from the injected application
 * context.
 */
package app.account

import android.app.Activity
import android.content.Context
import android.content.Intent
import androidx.core.app.ActivityCompat
import javax.inject.Inject

class ActivityStarter @Inject constructor(
    private val appContext: Context
) {
    fun start(
        intent: Intent,
        activity: Activity? = null,
        requestCode: Int? = null,
        finishActivity: Boolean = false
    ) {
        // A missing request code or a finishing or destroyed activity falls back to a plain start
        // and drops any request code.
        if (isActivityReady(activity, requestCode)) {
            startActivityForResult(activity!!, intent, requestCode!!)
        } else {
            startInContext(activity, intent, finishActivity)
        }
    }

    private fun startActivityForResult(
        activity: Activity,
        intent: Intent,
        requestCode: Int,
    ) {
        ActivityCompat.startActivityForResult(activity, intent, requestCode, null)
    }

    private fun startInContext(
        activity: Activity?,
        intent: Intent,
        finishActivity: Boolean
    ) {
        val context = activity ?: appContext
        if (activity == null) {
            // Starting from a non-activity context needs the new-task flag.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        }
        context.startActivity(intent)
        // Finishing happens only on the plain path and only when an activity was passed.
        if (finishActivity) activity?.finish()
    }

    private fun isActivityReady(activity: Activity?, requestCode: Int?): Boolean =
        activity?.isFinishing == false && !activity.isDestroyed && requestCode != null
}
