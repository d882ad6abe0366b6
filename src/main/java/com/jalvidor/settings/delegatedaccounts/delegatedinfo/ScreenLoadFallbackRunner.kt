package com.jalvidor.settings.delegatedaccounts.delegatedinfo

import app.delegation.DelegatedFolderProperties
import com.jalvidor.emailcommon.provider.Account
import com.jalvidor.settings.delegatedaccounts.models.DelegatedAccountUiData

class ScreenLoadFallbackRunner(private val model: GarsaVoInfoViewModel,
                               private val account: Account,
                               private val data: DelegatedAccountUiData) {

    /**
     * Same inputs as ScreenLoadRunner, but asks the repository for the delegator's calendar access
     * properties instead.
     */
    suspend fun run() : DelegatedFolderProperties {
        // No answer reads as no access (the data class defaults: no private items, permission -1).
        return model.delegationRepository.getDelegatedCalendarAccessPropertiesSuspend(account, data.delegatorEmail)
            ?: DelegatedFolderProperties()
    }
}
