/*
 * Lists the accounts set up by the administrator in a RecyclerView. The adapter is refreshed each
 * time `accounts` is assigned. The user can either add the accounts or defer them and go to the
 * inbox. onSecureCreate wires up the list, the scroll button and the add-later button.
 * onSecureResume registers a ManagedAccountObserver on the accounts notifier URI, runs it once at
 * once, and schedules a delayed visibility check for the scroll button. onPause unregisters that
 * observer and clears the handler. The handler and observer are created again on every resume, so
 * each resume needs the matching pause to release the previous pair.
 */
package com.jalvidor.email.activity.setup.multipleManagedAccount

import android.net.Uri
import android.os.Bundle
import android.os.Handler
import android.view.View
import androidx.annotation.VisibleForTesting
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import analytics.AnalyticsEvent
import com.jalvidor.common.activity.SecureActivity
import com.jalvidor.emailcommon.provider.Account
import com.jalvidor.extensions.viewBinding
import com.jalvidor.unified.providers.MailAppProvider
import databinding.ActivityMultipleManagedAccountSetupBinding
import com.jalvidor.injection.ObjectGraphController
import events.SecureEvent
import app.extensions.applyMarginsForEdgeToEdge
import app.extensions.applyPaddingForEdgeToEdge
import managedaccounts.AdminConfiguredAccountsAdapter
import app.conversation.ManagedAccountObserver
import observer.AccountsObserver
import com.jalvidor.unified.utils.Utils

/**
 * Lists the accounts configured by the administrator and lets the user add them or defer adding them.
 */
class MultipleManagedAccountSetupActivity : SecureActivity() {

    @VisibleForTesting
    lateinit var layoutManager: LinearLayoutManager

    private lateinit var accountObserver: ManagedAccountObserver

    @VisibleForTesting
    lateinit var handler: Handler

    private lateinit var adminConfiguredAccountsAdapter: AdminConfiguredAccountsAdapter

    // Updates the scroll button's visibility from the last completely visible account
    private val updateScrollButtonRunnable = Runnable {
        binding.scrollButton.visibility =
            if (layoutManager.findLastCompletelyVisibleItemPosition() < accounts.size) View.VISIBLE else View.GONE
    }

    /**
     * Delay in milliseconds (10 seconds) between resuming and the first scroll-button check.
     */
    private val scrollButtonDelay = 10000L

    @VisibleForTesting
    val binding by viewBinding(ActivityMultipleManagedAccountSetupBinding::inflate)

    /**
     * The adapter is lateinit and is only set in onSecureCreate, so assigning accounts before that
     * throws UninitializedPropertyAccessException.
     */
    var accounts: List<Account> = emptyList()
        set(value) {
            field = value
            adminConfiguredAccountsAdapter.updateAccounts(value)
        }

    /**
     * Secure events are not handled here; they are forwarded unchanged to the shared event bus.
     */
    override fun handleEvent(event: SecureEvent) {
        ObjectGraphController.getObjectGraph().getEventBus().send(event)
    }

    override fun onSecureCreate(savedInstanceState: Bundle?) {
        super.onSecureCreate(savedInstanceState)
        setContentView(binding.root)
        binding.root.applyMarginsForEdgeToEdge(false, false)
        binding.root.applyPaddingForEdgeToEdge()
        // Resets the deferred flag whenever this screen opens, so the flag is only true after the
        // user taps add-later again.
        ObjectGraphController.getObjectGraph().getSetupPreferences().setManagedAccountsDeferred(false)
        layoutManager = LinearLayoutManager(this)
        adminConfiguredAccountsAdapter = AdminConfiguredAccountsAdapter(this)
        binding.accountsList.layoutManager = layoutManager
        binding.accountsList.adapter = adminConfiguredAccountsAdapter
        binding.scrollButton.setOnClickListener {
            // Moves one item past the last fully visible one, so each tap advances by one account:
            // with items 0–3 fully visible, it scrolls to 4.
            val position = layoutManager.findLastCompletelyVisibleItemPosition() + 1
            binding.accountsList.smoothScrollToPosition(position)
        }
        binding.addLaterButton.setOnClickListener {
            val preferences = ObjectGraphController.getObjectGraph().getSetupPreferences()
            preferences.setAddAccountsLater(true)
            preferences.setManagedAccountsDeferred(true)
            logDeferredAddingAccounts()
            val provider = MailAppProvider.getInstance()
            // The null-safe chain passes null to getAccountForUri when there is no provider
            // instance or no last viewed account.
            startActivity(Utils.createInboxIntent(this, MailAppProvider.getAccountForUri(provider?.getLastViewedAccount()?.let { Uri.parse(it) })))
            // Finishing removes this screen, so going back from the inbox does not return to
            // setup.
            finish()
        }
    }

    override fun onSecureResume() {
        super.onSecureResume()
        // Handler() binds to the looper of the calling thread, which here is the main thread, so
        // the runnable and the observer callbacks run on the UI thread.
        handler = Handler()
        accountObserver = ManagedAccountObserver(this, handler)
        contentResolver.registerContentObserver(AccountsObserver.NOTIFIER_URI, true, accountObserver)
        // Calls onChange directly so the current accounts are loaded without waiting for the first
        // change notification.
        accountObserver.onChange(true, null)
        binding.accountsList.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                super.onScrolled(recyclerView, dx, dy)
                // Hide the scroll button as soon as the user scrolls vertically
                if (dy != 0) {
                    handler.removeCallbacks(updateScrollButtonRunnable)
                    binding.scrollButton.visibility = View.GONE
                }
            }
        })
        // Makes the first visibility check only after the delay; any vertical scroll before then
        // cancels it.
        handler.postDelayed(updateScrollButtonRunnable, scrollButtonDelay)
    }

    fun isSetupActivity(): Boolean {
        return true
    }

    override fun onPause() {
        super.onPause()
        contentResolver.unregisterContentObserver(accountObserver)
        // A null token removes every pending callback and message on this handler, including the
        // scroll-button check.
        handler.removeCallbacksAndMessages(null)
    }

    /**
     * Records a "UserFlow" analytics event when the user chooses to add the accounts later.
     */
    fun logDeferredAddingAccounts() {
        val tracker = ObjectGraphController.getObjectGraph().getAnalyticsTracker()
        val event = AnalyticsEvent.Builder("UserFlow", "Deferred Adding New Accounts").build()
        tracker.track(event)
    }

    fun setAddLaterButtonVisible(visible: Boolean) {
        binding.addLaterButton.visibility = if (visible) View.VISIBLE else View.GONE
    }
}
