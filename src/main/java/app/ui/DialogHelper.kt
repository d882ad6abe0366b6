/*
 * Builds and shows a non-cancelable AlertDialog with a positive button and an optional negative
 * one. Each button first dismisses the dialog and then runs its optional callback, so a callback
 * always runs with the dialog already closed.
 */
package app.ui

import android.app.Activity
import android.app.AlertDialog
import android.content.DialogInterface

import resources.R

object DialogHelper {
    @JvmStatic
    fun showAlertDialog(
        activity: Activity,
        title: String?,
        message: String?,
        positiveText: String?,
        negativeText: String?,
        positiveCallback: (() -> Unit)?,
        negativeCallback: (() -> Unit)?,
        theme: Int = R.style.AlertDialogTheme
    ) {
        with(AlertDialog.Builder(activity, theme)) {
            // Back press and outside touches cannot close the dialog, so the buttons are the only
            // way to dismiss it.
            setCancelable(false)
            if (title != null) {
                setTitle(title)
            }
            setMessage(message)

            setPositiveButton(positiveText) { dialog, which ->
                handlePositiveClick(positiveCallback, dialog, which)
            }

            // With a null negativeText no negative button is added, so negativeCallback is never
            // invoked.
            negativeText?.let {
                setNegativeButton(it) { dialog, which ->
                    handleNegativeClick(negativeCallback, dialog, which)
                }
            }

            show()
        }
    }

    private fun handlePositiveClick(callback: (() -> Unit)?, dialog: DialogInterface, which: Int) {
        dialog.dismiss()
        callback?.invoke()
    }

    private fun handleNegativeClick(callback: (() -> Unit)?, dialog: DialogInterface, which: Int) {
        dialog.dismiss()
        callback?.invoke()
    }
}
