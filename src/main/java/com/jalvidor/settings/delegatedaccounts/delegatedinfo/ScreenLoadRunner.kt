package com.jalvidor.settings.delegatedaccounts.delegatedinfo

import app.delegation.DelegatedFolderProperties
import com.jalvidor.emailcommon.provider.Account
import com.jalvidor.settings.delegatedaccounts.models.DelegatedAccountUiData

class ScreenLoadRunner(private val model: GarsaVoInfoViewModel,
                       private val account: Account,
                       private val data: DelegatedAccountUiData) {

    /**
     * Suspends until the repository returns the access properties of data.delegatorEmail's mailbox
     * for this account.
     */
    suspend fun run() : DelegatedFolderProperties {
        // No answer reads as no access (the data class defaults: no private items, permission -1).
        return model.delegationRepository.getDelegatedMailboxAccessPropertiesSuspend(account, data.delegatorEmail)
            ?: DelegatedFolderProperties()
    }
}
