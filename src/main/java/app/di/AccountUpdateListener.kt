package app.di

import android.accounts.Account
import android.accounts.AccountManager
import android.accounts.OnAccountsUpdateListener
import android.content.Context
import android.os.Handler
import android.os.HandlerThread
import app.byod.BYODLifecycleService
import app.di4.AppComponent
import com.jalvidor.email.service.AccountChecker
import com.jalvidor.exchange.ExchangeBroadcastReceiver

class AccountUpdateListener(val context: Context) : OnAccountsUpdateListener {

    /**
     * Notifies the receivers and services of an account change, unless account updates are
     * currently to be ignored.
     */
    override fun onAccountsUpdated(accounts: Array<out Account>?) {
        // While the app is locked, none of the three notifications below run: the locked-state
        // listener (LockedStateAccountsUpdateListener) queues the account change for after unlock.
        if (AppComponent.get().lockedStateManager.isLocked()) return

        ExchangeBroadcastReceiver.processAccountChanges(context)
        BYODLifecycleService.onAccountsChanged(context)
        AccountChecker.check(context)
    }

    companion object Registrar {
        @JvmStatic
        fun register(context: Context) {
            // Create a thread on which the callback will be run
            val handlerThread = HandlerThread("AccountsUpdateListener")
            handlerThread.start()

            // Create a handler on the just-created thread to handle the callback.
            val handler = Handler(handlerThread.looper)

            // The callback runs on the new handler thread rather than the main thread. False means
            // no callback is sent at registration for the current accounts. Each call adds another
            // thread and listener.
            AccountManager.get(context).addOnAccountsUpdatedListener(AccountUpdateListener(context), handler, false)
        }
    }
}
