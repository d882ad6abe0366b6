package com.jalvidor.sdk.profileAccountsChange

import android.content.DialogInterface
import android.content.Intent
import androidx.appcompat.app.AlertDialog
import annotations.ExposedForTesting
import com.jalvidor.common.service.AppWipeService
import com.ws1.wha.R
import androidx.core.content.ContextCompat
import app.di4.AppComponent
import events.AccountsRemovedEvent

/**
 * Notifies the user that email accounts were removed.
 */
class ProfileAccountsRemovedActivity : ProfileAccountsChangeActivity() {
    public override fun getMode(): Mode {
        return Mode.ACCOUNTS_REMOVED
    }

    public override fun getAccentColor(): Int {
        return ContextCompat.getColor(this, R.color.statusNegative)
    }

    /**
     * Replaces the listed accounts and the update result with the ones from the event.
     */
    override fun onSecureMessage(event: AccountsRemovedEvent) {
        // Email views start at index 1.
        for (i in accountEmailList.indices) {
            // Each removal shifts the next email view down to index 1, so this runs once per email
            // currently shown.
            binding.accountsChangedList.content.removeViewAt(1)
        }
        accountEmailList = event.emailAddresses().toTypedArray()
        // The event's result replaces the one from the extras; false makes the refresh below show
        // the reset dialog.
        accountsUpdateSuccessful = event.isSuccessful
        refreshAccountList()
    }

    override fun refreshAccountList() {
        super.refreshAccountList()
        // Checked on every refresh, including the first one in onCreateSecure, so each
        // unsuccessful update shows the dialog again.
        if (!accountsUpdateSuccessful) {
            showResetDialog()
        }
    }

    /**
     * Uses positive button to reset application.
     */
    @ExposedForTesting
    fun onResetConfirmed(dialogInterface: DialogInterface, i: Int) {
        // Removed by class, so any pending AccountsRemovedEvent is not delivered again after the
        // wipe.
        AppComponent.get().eventBus().removeStickyEvent(AccountsRemovedEvent::class.java);
        val intent = Intent(this, AppWipeService::class.java)
        intent.putExtra("restart_app", true)
        AppComponent.get().serviceLauncher().startService(this, intent);
    }

    fun showResetDialog(): AlertDialog {
        return AlertDialog.Builder(this)
            .setCancelable(false)
            .setTitle(com.jalvidor.email.R.string.reset_boxer_title)
            .setMessage(com.jalvidor.email.R.string.reset_boxer_message)
            .setPositiveButton(com.jalvidor.email.R.string.reset_boxer) { dialogInterface, i -> onResetConfirmed(dialogInterface, i) }
            .show()
    }

    /**
     * Handler for when the positive action button is clicked.
     */
    public override fun onDismissClick() {
        // Unlike the added-accounts screen, both buttons here only close the activity and launch
        // no navigation.
        finish()
    }

    /**
     * Handler for when the negative action button is clicked.
     */
    public override fun onAddLaterClick() {
        finish()
    }

}
