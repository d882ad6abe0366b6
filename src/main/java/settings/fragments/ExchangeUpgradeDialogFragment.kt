/*
 * Shows a confirm-or-cancel dialog offering an upgrade, passes confirmation to an UpgradeListener
 * set through setCallback, and records analytics events. Each dialog creation records a notified
 * event. Pressing proceed with a listener set calls onUpgrade and records a selected event.
 */
package settings.fragments

import android.app.Dialog
import android.os.Bundle
import androidx.annotation.VisibleForTesting
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.DialogFragment
import analytics.AnalyticsEvent
import app.di4.AppComponent
import com.jalvidor.email.R
import kotlin.jvm.JvmStatic

class ExchangeUpgradeDialogFragment : DialogFragment() {

    @VisibleForTesting
    var listener: UpgradeListener? = null

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {

        // The non-null assertion throws if the fragment is not attached when the dialog is built.
        val context = activity!!
        val builder = AlertDialog.Builder(context)
        builder.setTitle(R.string.exchange_upgrade_action_title)
        builder.setMessage(R.string.exchange_upgrade_action_summary)
                        .setPositiveButton(R.string.proceed) { dialogInterface, _ ->
                            listener?.let {
                            it.onUpgrade()
                            trackUpgradeSelected()
                        }
                            dialogInterface.dismiss()
                        }
                        .setNegativeButton(R.string.cancel_action) { dialogInterface, _ ->
                                dialogInterface.dismiss()
                        }

        // Tracked each time onCreateDialog runs, so a recreated dialog, for example after a
        // configuration change, logs the event again.
        trackUpgradeNotified()

        //noinspection UnnecessaryLocalVariable
        val dialog = builder.create()

        return dialog

    }

    fun setCallback(callback: UpgradeListener?) {
        // The listener is a plain field, not saved in arguments or state, so it is null after the
        // fragment is recreated unless it is set again.
        listener = callback
    }

    interface UpgradeListener {
        fun onUpgrade()
    }

    fun trackUpgradeSelected() {
       val analytics = AppComponent.graph().analytics()
        analytics.track(AnalyticsEvent.Builder("Event", "Upgraded to Eas16").build())
    }

    fun trackUpgradeNotified() {
        val analytics = AppComponent.graph().analytics()
        analytics.track(AnalyticsEvent.Builder("Event", "Eas16 Upgrade Notified").build())
    }

    companion object {

        @JvmStatic
        fun newInstance(): ExchangeUpgradeDialogFragment {
            return ExchangeUpgradeDialogFragment()
        }
    }
}
