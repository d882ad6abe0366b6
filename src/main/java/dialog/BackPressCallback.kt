package dialog

import android.content.Context
import androidx.appcompat.app.AlertDialog

/**
 * Two-button alert dialogs of the calendar screens (AllInOneActivity's error of a delegated
 * account that could not sync: "Try again" / "Dismiss").
 */
object BackPressCallback {

    /**
     * Shows a dialog with [title] (none when empty), [message] and two buttons: [positiveText] runs
     * [onPositive], [negativeText] runs [onNegative]; either closes the dialog. Null without a
     * context to show it in.
     */
    @JvmStatic
    fun showDialog(
        context: Context?,
        title: String,
        message: String,
        positiveText: String,
        negativeText: String,
        onNegative: () -> Any?,
        onPositive: () -> Any?
    ): AlertDialog? {
        if (context == null) {
            return null
        }
        val builder = AlertDialog.Builder(context)
            .setMessage(message)
            .setPositiveButton(positiveText) { dialog, _ ->
                dialog.dismiss()
                onPositive()
            }
            .setNegativeButton(negativeText) { dialog, _ ->
                dialog.dismiss()
                onNegative()
            }
        if (title.isNotEmpty()) {
            builder.setTitle(title)
        }
        return builder.show()
    }
}
