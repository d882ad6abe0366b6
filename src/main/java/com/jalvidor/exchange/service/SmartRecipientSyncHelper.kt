/*
 * Queues smart-recipient processing for an account after a mailbox sync, but only on an initial
 * sync with no new mail for a mailbox of type 5.
 */
package com.jalvidor.exchange.service

import com.jalvidor.emailcommon.provider.Mailbox
import com.jalvidor.smartrecipients.SmartRecipientProcessingService

internal class SmartRecipientSyncHelper {

    fun notifySmartRecipients(
        syncConfig: EmailSyncAdapterService.SyncConfig,
        noNewMail: Boolean,
        mailbox: Mailbox
    ) {
        // Queue smart recipient processing for the account
        if (syncConfig.isInitialSync && noNewMail && mailbox.type == 5) {
            SmartRecipientProcessingService.enqueueSentFolder(
                    syncConfig.context, syncConfig.account.id
            )
        }
    }
}
