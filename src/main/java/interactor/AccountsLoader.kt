package interactor

import app.calendar.edit.GetAccountsUseCase
import com.jalvidor.unified.providers.Account
import com.jalvidor.unified.providers.MailAppProvider

/** The event editor's accounts: every account the mail provider has cached (none before it stands). */
class AccountsLoader : GetAccountsUseCase {
    override fun invoke(): List<Account> = MailAppProvider.getInstance()?.allAccounts ?: ArrayList()
}
