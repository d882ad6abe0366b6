/*
 * Supplies the flag-action title, message and storage key to the base alert dialog, and shows the
 * dialog through a fragment manager.
 */
package com.jalvidor.unified.ui

import androidx.annotation.VisibleForTesting
import androidx.fragment.app.FragmentManager
import com.jalvidor.email.R
import kotlin.jvm.JvmStatic

open class GsuiteFlagAlertDialogFragment : BaseAlertDialogFragment() {

    override val storageKey = TAG

    override val messageResId = R.string.alert_message_flag_action_gsuite

    override val titleResId = R.string.alert_title_flag_action_gsuite

    companion object {
        const val TAG = "GsuiteFlagAlertDialogFragment"
        /**
         * The fragment-manager tag and the storage key are the same string, because both equal
         * TAG.
         */
        const val DIALOG_TAG = TAG

        @VisibleForTesting
        fun createInstance() = GsuiteFlagAlertDialogFragment()

        @JvmStatic
        fun showDialog(fragmentManager: FragmentManager) =
                GsuiteFlagAlertDialogFragment.createInstance().show(fragmentManager, DIALOG_TAG)
    }

}
