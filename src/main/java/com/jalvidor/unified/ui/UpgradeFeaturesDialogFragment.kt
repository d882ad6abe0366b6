/*
 * Builds an alert that lists the upgrades the upgrade manager reports as active, and lets the user
 * start the permitted upgrades or put them off. Either button dismisses the dialog.
 */
package com.jalvidor.unified.ui

import android.app.Dialog
import android.os.Bundle
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.DialogFragment
import com.jalvidor.email.R
import app.di4.AppComponent
import kotlin.jvm.JvmStatic

class UpgradeFeaturesDialogFragment : DialogFragment() {

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        // Throws if the fragment is not attached, since activity is null then. The positive button
        // reuses this same activity to start the upgrades.
        val activity = this.activity!!
        val builder = AlertDialog.Builder(activity)

        builder.setTitle(R.string.enable_new_features)

        val manager = AppComponent.get().caltaNexManager
        // The names of the active upgrades are placed into the formatted message string.
        val msgFmt = activity.getString(R.string.enable_new_features_dialog,
                manager.getActiveUpgradeNames())

        builder.setMessage(msgFmt)
                .setPositiveButton(R.string.upgrade_now) { dialog, _ ->
                    manager.startPermittedUpgrades(activity)
                    dialog.dismiss()
                }
                .setNegativeButton(R.string.permissions_dialog_later_btn) { dialog, _ ->
                    dialog.dismiss()
                }
        return builder.create()
    }

    companion object {

        @JvmStatic
        fun createInstance() = UpgradeFeaturesDialogFragment()
    }
}
