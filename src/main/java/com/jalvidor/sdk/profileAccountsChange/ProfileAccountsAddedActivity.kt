/*
 * Shows the accounts-added notice on top of the shared base screen. It supplies the accounts-added
 * mode and a blue accent. When an AccountsAddedEvent arrives on resume, it rebuilds the email list
 * from that event. Both buttons relaunch the app's navigation and close the screen, and the
 * add-later button first tracks a deferred-adding analytics event.
 */
package com.jalvidor.sdk.profileAccountsChange

import analytics.AnalyticsEvent
import analytics.AnalyticsTracker
import com.jalvidor.email.R
import androidx.core.content.ContextCompat
import app.di4.AppComponent
import navigation.AppNavigator
import events.AccountsAddedEvent

/**
 * Notifies the user that new accounts were added.
 */
class ProfileAccountsAddedActivity : ProfileAccountsChangeActivity() {
    public override fun getMode(): Mode {
        return Mode.ACCOUNTS_ADDED
    }

    public override fun getAccentColor(): Int {
        return ContextCompat.getColor(this, R.color.boxer_blue)
    }

    /**
     * Replaces the listed accounts with the ones from the event.
     */
    override fun onLifecycleResumed(event: AccountsAddedEvent) {
        // Removing the sticky event stops the bus from delivering the same event again on later
        // resumes, which would rebuild the list each time.
        AppComponent.get().eventBus().removeStickyEvent(event)
        // Email views start at index 1.
        for (i in accountEmailList.indices) {
            // Each removal shifts the next email view down into index 1, so index 1 is removed
            // once per current email. For example, three listed emails means three removals at
            // index 1.
            binding.accountsChangedList.content.removeViewAt(1)
        }
        // The list is replaced only after the old views are gone, because the loop above counts
        // the old list's size.
        accountEmailList = event.emailAddresses().toTypedArray()
        refreshAccountList()
    }

    public override fun onAddLaterClick() {
        logDeferredAddAndFinish()
    }

    public override fun onDismissClick() {
        finishWithNavigation()
    }

    fun logDeferredAddAndFinish() {
        val analyticsTracker: AnalyticsTracker = AppComponent.get().analyticsTracker()
        val eventBuilder: AnalyticsEvent.Builder = AnalyticsEvent.Builder(
            "UserFlow",
            "Deferred Adding New Accounts"
        )
        analyticsTracker.track(
            eventBuilder.build()
        )
        finishWithNavigation()
    }
    fun finishWithNavigation() {
    // Navigation is launched before finish() so the next screen is started while this activity
    // still exists.
    AppNavigator.launch(this)

        finish()
    }
}
