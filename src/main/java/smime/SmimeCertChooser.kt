package smime

import android.app.Activity
import android.security.KeyChain
import android.security.KeyChainAliasCallback
import android.widget.Toast
import com.jalvidor.email.R
import com.jalvidor.email.smime.SmimeCertSlot
import v.k1_2

/**
 * Thin wrapper around [KeyChain.choosePrivateKeyAlias] that delivers the picked
 * alias to an [AliasListener], or shows a toast when no alias was picked.
 */
object SmimeCertChooser {

    /**
     * Callback invoked after the user picks a private-key alias.
     */
    interface AliasListener {
        fun onAliasSelected(slot: SmimeCertSlot, alias: String)
    }

    /**
     * Opens the system certificate picker for [slot]. On success, [listener]
     * receives the selected alias on the main thread. On cancel or failure,
     * a one-shot toast surfaces a message to the user and [listener] is not
     * called.
     */
    @JvmStatic
    fun chooseAlias(activity: Activity, slot: SmimeCertSlot, listener: AliasListener) {
        // The nulls leave key types and issuers unfiltered and preselect no alias. The callback
        // may arrive on a background thread.
        KeyChain.choosePrivateKeyAlias(
            activity,
            KeyChainAliasCallback { alias -> onAliasPicked(activity, slot, listener, alias) },
            null, null, null, null
        )
    }

    private fun onAliasPicked(
        activity: Activity,
        slot: SmimeCertSlot,
        listener: AliasListener,
        alias: String?
    ) {
        notifyAliasResult(activity, slot, alias, listener)
    }

    /**
     * Runs the picker result delivery on the main thread. Called from the
     * [KeyChainAliasCallback] above.
     */
    @JvmStatic
    @k1_2
    fun notifyAliasResult(activity: Activity, slot: SmimeCertSlot, alias: String?, listener: AliasListener) {
        // A null alias means the user cancelled or nothing was chosen. The listener is then never
        // called.
        if (alias == null) {
            // Toasts must be shown from the UI thread, and the callback thread is not guaranteed
            // to be it.
            activity.runOnUiThread { showNoneSelectedToast(activity) }
            return
        }
        // Delivery hops to the UI thread so listeners can touch views directly.
        activity.runOnUiThread { deliverAlias(listener, slot, alias) }
    }

    fun showNoneSelectedToast(activity: Activity) {
        Toast.makeText(activity, R.string.smime_system_cert_none_selected, Toast.LENGTH_LONG).show()
    }

    fun deliverAlias(listener: AliasListener, slot: SmimeCertSlot, alias: String) {
        listener.onAliasSelected(slot, alias)
    }
}
