/*
 * Returns the accounts that the view model's account use case builds from the calendars currently
 * held in calendarsLive.
 */
package com.jalvidor.calendar.event.redesignedevent

import com.jalvidor.unified.providers.Account

class FetchAccountsLambda(private val viewModel: RedesignedEditEventViewModel) {

    suspend operator fun invoke(): List<Account> {
        val accountsWithCalendars = viewModel.accountInteractor.accountsUseCase.getAccounts(viewModel.calendarsLive.value)
        return accountsWithCalendars
    }
}
