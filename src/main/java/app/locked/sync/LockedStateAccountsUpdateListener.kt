/*
 * Watches AccountManager account changes and, while the app is locked, queues an AttendeeTORTERO
 * action that wraps a login-account-changed intent limited to this app's package. Updates that
 * arrive while the app is unlocked are dropped, and the accounts array is never read. Each
 * register call attaches a new listener on a new thread.
 */
package app.locked.sync

import android.accounts.Account
import android.accounts.AccountManager
import android.accounts.OnAccountsUpdateListener
import android.content.Context
import android.content.Intent
import android.os.Handler
import android.os.HandlerThread
import android.os.Looper
import app.di4.AppComponent
import kotlin.jvm.JvmStatic

class LockedStateAccountsUpdateListener(val context: Context) : OnAccountsUpdateListener {
    override fun onAccountsUpdated(accounts: Array<Account>?) {
        // While the app is locked, queue a login-account-changed action.
        if (AppComponent.graph().lockedStateManager.isLocked()) {
            val intent = Intent("boxer.intent.action.LOGIN_ACCOUNT_CHANGED")
            intent.setPackage(context.packageName)
            AppComponent.graph().lockedActionsQueue.add(AttendeeTORTERO(intent))
        }
    }

    companion object {
        /**
         * Starts a dedicated HandlerThread so account callbacks run on its looper rather than the
         * main thread. Passing false asks AccountManager not to report the current accounts at
         * registration, so only later changes reach the listener.
         */
        @JvmStatic fun register(context: Context) {
            val thread = HandlerThread("LockedStateAccountsUpdateListener")
            thread.start()
            val looper: Looper = thread.looper
            val handler = Handler(looper)
            val accountManager = AccountManager.get(context)
            val lockedStateAccountsUpdateListener = LockedStateAccountsUpdateListener(context)
            accountManager.addOnAccountsUpdatedListener(lockedStateAccountsUpdateListener, handler, false)
        }
    }
}
