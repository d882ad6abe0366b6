package app.calendar.edit

import com.jalvidor.unified.providers.Account
import app.calendar.ui.CalendarRecord

/** Gives the accounts the event editor offers (AccountsHolder holds one; the editor invokes it off the main thread). */
fun interface GetAccountsUseCase {
    operator fun invoke(): List<Account>
}

/**
 * @return The accounts whose email matches the account email of one of [showEvents];
 * the list itself when it is empty.
 */
fun List<Account>.filterAccounts(showEvents: List<CalendarRecord>?): List<Account> {
    // An empty receiver is returned as is; a null [showEvents] yields an empty list, not all
    // accounts.
    return if (this.isEmpty()) {
        this
    } else if (null == showEvents) {
        emptyList()
    } else {
        showEvents.map { it.accountEmail }.distinct().let { accountEmails ->
            if (accountEmails.isEmpty()) {
                emptyList()
            } else {
                // Keeps the receiver's order; break stops the email scan once an account matches.
                buildList {
                    this@filterAccounts.forEach { account ->
                        for (email in accountEmails) {
                            if (email == account.emailAddress) {
                                add(account)
                                break
                            }
                        }
                    }
                }
            }
        }
    }
}
