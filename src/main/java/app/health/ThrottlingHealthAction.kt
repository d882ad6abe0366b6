/*
 * Shows a throttling information dialog as a health action offered for every state, with body text
 * chosen by the level passed in at construction.
 */
package app.health

import android.app.Activity
import androidx.fragment.app.FragmentActivity
import app.recurrence.AlertDialogFragment
import com.jalvidor.email.R

/**
 * [HealthAction] for displaying a dialog with information about throttling
 */
class ThrottlingHealthAction constructor(
    private val activity: Activity,
    private val level: Int
) : HealthAction {

    override fun getLabelRes(): Int {
        return R.string.throttling_health_action_button
    }

    override fun perform() {
        // Level 2 picks the red body; every other level, including 0 or negative values, falls
        // back to the yellow body.
        val dialogBody: String = if (level == 2) {
            activity.getString(R.string.throttling_health_dialog_body_red)
        } else {
            activity.getString(R.string.throttling_health_dialog_body_yellow)
        }

        // This cast throws ClassCastException unless the activity is a FragmentActivity.
        val fragmentActivity = activity as FragmentActivity
        val dialogTitle = activity.getString(R.string.throttling_health_dialog_title)
        val dialog = AlertDialogFragment.newInstanceWithBodyRes(fragmentActivity,
            dialogTitle, dialogBody, R.string.accessibility_close)

        dialog.show(fragmentActivity.supportFragmentManager,
            "throttling_health_check_dialog_tag")
    }

    override fun shouldShow(state: Int): Boolean {
        return true
    }
}
