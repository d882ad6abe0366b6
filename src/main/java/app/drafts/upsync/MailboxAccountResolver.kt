package app.drafts.upsync

import android.content.Context
import com.jalvidor.emailcommon.provider.Account
import com.jalvidor.emailcommon.provider.Mailbox

/**
 * Resolves the email address of the account that owns a mailbox, falling back to the given
 * account's address when the mailbox or its owning account no longer exists.
 */
object MailboxAccountResolver {

    fun resolveAccountAddress(context: Context, account: Account, mailboxId: Long): String? {
        val mailbox = Mailbox.findById(context, mailboxId)
        // Also falls back when the owning account exists but has no address, so null means the
        // given account has none either.
        return mailbox?.accountKey
            ?.let { Account.findById(context, it) }
            ?.getEmailAddressValue()
            ?: account.getEmailAddressValue()
    }
}
