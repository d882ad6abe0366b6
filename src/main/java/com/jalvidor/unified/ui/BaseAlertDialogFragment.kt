/*
 * Plain alert dialog with an OK button that is shown at most once for each storageKey, with the
 * shown state kept in MailPreferences. Both show overloads check the stored flag first and mark it
 * when they go ahead; subclasses supply the title, the message and the key. Reading and writing
 * the flag need an attached activity: without one, checkShown reports false and setStoredState
 * does nothing.
 */
package com.jalvidor.unified.ui

import android.app.AlertDialog
import android.app.Dialog
import android.os.Bundle
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentTransaction
import app.analytics4.MailPreferences

abstract class BaseAlertDialogFragment : DialogFragment() {

    abstract val titleResId: Int
    abstract val messageResId: Int
    abstract val storageKey: String

    open override fun show(manager: FragmentManager, tag: String?) {
        if (!isShownFlag) {
            super.show(manager, tag)
            // This overload marks the dialog as shown after showing it, while the transaction
            // overload below marks it before.
            setStoredState(true)
        }
    }

    open override fun show(transaction: FragmentTransaction, tag: String?): Int {
        return if (!isShownFlag) {
            setStoredState(true)
            super.show(transaction, tag)
        } else -1
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        return AlertDialog.Builder(activity)
            .setTitle(titleResId)
            .setMessage(messageResId)
            .setPositiveButton(android.R.string.ok) { dialog, _ ->
                dialog.dismiss()
            }
            .create()
    }

    /**
     * Read from preferences on every access and never cached.
     */
    val isShownFlag: Boolean get() = checkShown()

    fun checkShown(): Boolean {
        return activity?.let {
            MailPreferences.getInstance(it).isDialogShown(storageKey)
        } ?: false
    }

    /**
     * Passing false clears the stored flag, which lets the dialog show again.
     */
    open fun setStoredState(stored: Boolean) {
        activity?.let {
            MailPreferences.getInstance(it).setDialogShownOnce(storageKey, stored)
        }
    }
}
