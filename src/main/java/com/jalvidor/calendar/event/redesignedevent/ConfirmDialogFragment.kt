/*
 * Shows a confirmation alert whose message, optional title and optional cancel button come from
 * the arguments that newInstance stores. The positive button dismisses the dialog and then runs
 * onConfirm. onConfirm is held only on this instance and is not part of the arguments.
 */
package com.jalvidor.calendar.event.redesignedevent

import android.app.Dialog
import android.os.Bundle
import android.text.TextUtils
import androidx.annotation.VisibleForTesting
import androidx.appcompat.app.AlertDialog
import androidx.core.os.bundleOf
import androidx.fragment.app.DialogFragment
import com.jalvidor.email.R

class ConfirmDialogFragment : DialogFragment() {

    companion object {

        @VisibleForTesting
        const val ARG_MESSAGE = "message"
        @VisibleForTesting
        const val ARG_TITLE = "title"
        @VisibleForTesting
        const val ARG_SHOW_CANCEL = "showCancel"

        fun newInstance(message: String, title: String?, showCancelButton: Boolean): ConfirmDialogFragment {
            val fragment = ConfirmDialogFragment()
            fragment.arguments = bundleOf(ARG_MESSAGE to message, ARG_TITLE to title, ARG_SHOW_CANCEL to showCancelButton)
            return fragment
        }
    }

    @VisibleForTesting
    var onConfirm: (() -> Unit)? = null

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {

        val message: String?
        val title: String?
        val showCancel: Boolean
        // The positive label is OK by default and switches to the send string only when a cancel
        // button is shown.
        var positiveButtonText = R.string.ok

        if (arguments != null) {
            message = arguments?.getString(ARG_MESSAGE)
            title = arguments?.getString(ARG_TITLE)
            showCancel = arguments?.getBoolean(ARG_SHOW_CANCEL, false) ?: false
            if (showCancel) {
                positiveButtonText = R.string.send
            }
        } else {
            // Without arguments the dialog has an empty message, no title and only the positive
            // button.
            message = ""
            title = ""
            showCancel = false
        }


        // Requires the fragment to be attached to an activity; activity!! throws otherwise.
        val builder = AlertDialog.Builder(activity!!)
                .setMessage(message)
                .setPositiveButton(positiveButtonText) { _, _ ->
                    this.dismiss()
                    onConfirm?.invoke()
                }
        if (showCancel) {
            builder.setNegativeButton(com.ws1.wha.R.string.cancel, null)
        }

        // A null or empty title is never passed to the builder.
        if (!TextUtils.isEmpty(title)) {
            builder.setTitle(title)
        }

        return builder.create()
    }

    /**
     * Works the same as assigning onConfirm, but accepts only a non-null listener.
     */
    fun setOnConfirmNonNull(listener: () -> Unit) {
        this.onConfirm = listener
    }
}
