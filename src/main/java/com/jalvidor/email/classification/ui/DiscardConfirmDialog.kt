/*
 * Asks the user to confirm discarding AIP sensitivity changes; Discard calls listener.onDiscard,
 * while Cancel only closes the dialog.
 */
package com.jalvidor.email.classification.ui

import android.app.Dialog
import android.os.Bundle
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.DialogFragment
import com.jalvidor.email.R

/**
 * An alert dialog that asks the user to confirm the discard.
 */
class DiscardConfirmDialog : DialogFragment() {

    interface DiscardListener {
        fun onDiscard()
    }

    /**
     * The host sets this before showing the dialog; if it is null, Discard only closes it.
     */
    var listener : DiscardListener? = null

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        return AlertDialog.Builder(activity!!)
         .setMessage(R.string.aip_sensitivity_discard_title)
         .setPositiveButton(R.string.discard) { _, _ -> this.listener?.onDiscard() }
         .setNegativeButton(android.R.string.cancel, null).create()
    }

}
