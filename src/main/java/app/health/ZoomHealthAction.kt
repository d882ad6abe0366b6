/*
 * Shows a fixed information dialog about zoom settings as a health action that is offered for
 * every state.
 */
package app.health

import android.app.Activity
import androidx.fragment.app.FragmentActivity
import app.recurrence.AlertDialogFragment
import com.jalvidor.email.R

/**
 * [HealthAction] for displaying a dialog with information about the zoom settings
 */
class ZoomHealthAction constructor(private val activity: Activity) : HealthAction {

    override fun getLabelRes(): Int {
        return R.string.zoom_health_action_button
    }

    override fun perform() {
        // Needs a FragmentActivity; any other Activity makes this cast throw ClassCastException.
        val fragmentActivity = activity as FragmentActivity
        val dialogTitle = activity.getString(R.string.zoom_health_dialog_title)
        val dialogBody = activity.getString(R.string.zoom_health_dialog_body)

        val dialog = AlertDialogFragment.newInstanceWithBodyRes(fragmentActivity,
                dialogTitle, dialogBody, R.string.accessibility_close)
        // The tag names the dialog in the support fragment manager, so it can be found there by
        // that name.
        dialog.show(fragmentActivity.supportFragmentManager,
                "zoom_health_check_dialog_tag")
    }

    override fun shouldShow(state: Int): Boolean {
        return true
    }
}
