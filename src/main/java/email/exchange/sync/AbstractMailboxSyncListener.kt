/*
 * Base for an email service stub that, given an account id, finds the account and its mailbox of
 * type 4 and asks the content resolver facade to sync only that mailbox.
 */
package email.exchange.sync

import android.content.Context
import annotations.Keep2
import com.jalvidor.emailcommon.provider.Account
import com.jalvidor.emailcommon.provider.Mailbox
import email.service.IEmailService
import app.di.ContentResolverFacade

abstract class AbstractMailboxSyncListener constructor(val context: Context): IEmailService.Stub() {

    /**
     * This only requests a sync. If the account lookup or the type-4 mailbox lookup returns null,
     * nothing happens.
     */
    fun deleteAccount(accountId: Long) {
        Account.findById(context, accountId)?.let { account ->
            Mailbox.findByType(context, accountId, 4)?.let { mailbox ->
                requestMailboxSync(account, mailbox)
            }
        }
    }

    @Keep2
    fun requestMailboxSync(account: Account, mailbox: Mailbox) {
        // Requests a sync on the "com.jalvidor.email.provider" authority, limited to this one mailbox
        // by its id.
        ContentResolverFacade.requestSync(
                account.getAccountManagerAccount(context),
                "com.jalvidor.email.provider",
                Mailbox.createSyncBundle(mailbox.id)
        )
    }
}
