package com.jalvidor.common.app

import android.content.Context
import android.content.Intent
import com.jalvidor.common.app.locked.LockSafeBroadcastReceiver
import com.jalvidor.unified.providers.MailAppProvider

/***
 *
 * Broadcast receiver for managed account deletion broadcasts. Notifies the
 * [DeletionListener] when mail accounts are still present.
 *
 */
class ManagedAccountDeletionBroadcastReceiver(
    private val listener: DeletionListener
) : LockSafeBroadcastReceiver() {

    override fun handleReceive(context: Context, intent: Intent) {
        val provider = MailAppProvider.getInstance()

        // The listener fires only when the provider exists and at least one account remains;
        // otherwise the broadcast is ignored.
        if (provider != null && provider.getAccountCount() > 0) {
            listener.onManagedAccountDeleted()
        }
    }

    /**
     * Interface to provide a callback when accounts are deleted.
     */
    interface DeletionListener {
        fun onManagedAccountDeleted()
    }
}
