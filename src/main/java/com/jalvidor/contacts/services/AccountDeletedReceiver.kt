/*
 * Handles the account-deleted broadcast. For that action it resets the contact list filter, queues
 * smart-recipient cleanup and notifies the attachment service, in that order. The last two steps
 * read the deleted account's id from the same intent extra. isExistingAccount is a separate
 * case-insensitive name lookup against the registry's accounts, and handleReceive does not call
 * it.
 */
package com.jalvidor.contacts.services

import android.content.Context
import android.content.Intent
import androidx.annotation.VisibleForTesting
import app.registry.DataKindRegistry
import com.jalvidor.common.app.locked.LockSafeBroadcastReceiver
import com.jalvidor.contacts.list.ContactListFilter
import com.jalvidor.contacts.list.ContactListFilterStore
import com.jalvidor.smartrecipients.SmartRecipientProcessingService
import com.jalvidor.unified.content.ContentAttachmentManagerService
import com.jalvidor.unified.providers.Account

class AccountDeletedReceiver : LockSafeBroadcastReceiver() {

    @VisibleForTesting(otherwise = VisibleForTesting.PACKAGE_PRIVATE)
    override fun handleReceive(context: Context, intent: Intent) {
        // Any other action is ignored, so none of the cleanup runs.
        if (intent.action == Account.ACTION_ACCOUNT_DELETED) {
            resetContactListFilter(context)
            reprocessSmartRecipients(context, intent)
            cleanUpAttachments(context, intent)
        }
    }

    @VisibleForTesting
    fun isExistingAccount(context: Context, name: String?): Boolean {
        // A null name returns false without querying the registry.
        name ?: return false
        for (account in DataKindRegistry.getInstance(context).getAccounts(false)) {
            // The match ignores case, so "Work" matches an account named "work".
            if (name.equals(account.name, ignoreCase = true)) {
                return true
            }
        }
        return false
    }

    @VisibleForTesting
    fun resetContactListFilter(context: Context) {
        ContactListFilterStore.getInstance(context)
                .setContactListFilter(ContactListFilter.createFilterWithType(-3), true)
    }

    @VisibleForTesting
    fun reprocessSmartRecipients(context: Context, intent: Intent) {
        // -1 marks a missing extra, and no removal is queued in that case.
        val accountId = intent.getLongExtra("AccountSettingsFragment.AccountIdFM", -1L)
        if (accountId != -1L) {
            SmartRecipientProcessingService.enqueueAccountRemoval(context, accountId)
        }
    }

    @VisibleForTesting
    fun cleanUpAttachments(context: Context, intent: Intent) {
        val accountId = intent.getLongExtra("AccountSettingsFragment.AccountIdFM", -1L)
        // Unlike reprocessSmartRecipients, this sends the id even when it is the -1 default.
        ContentAttachmentManagerService.sendAccountRemoved(context, accountId)
    }
}
