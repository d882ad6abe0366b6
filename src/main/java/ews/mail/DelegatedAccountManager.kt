package ews.mail

import android.content.ContentValues
import android.content.Context
import app.availability.ItemInfo
import com.jalvidor.email.provider.EmailProvider
import com.jalvidor.emailcommon.provider.Account
import com.jalvidor.emailcommon.provider.EmailContent
import com.jalvidor.emailcommon.provider.Mailbox
import conversation.ConversationRefresher
import app.conversation.EmailUtils
import app.logging11.Logger2
import app.logging11.Redactor
import app.routing.ExchangeApiRouter
import app.mail.store.EwsDelegatedAccountFactory
import app.drafts.upsync.FolderSyncHandler
import app.email.util.ConversationNotifier
import v.k1_2
import v.l1_2

/**
 * Provides the implementation to handle delegated account based actions.
 */
class DelegatedAccountManager(
        private val context: Context,
        private val parentAccount: Account,
        private val commonProtocolProvider: ExchangeApiRouter
        ) {

    @k1_2
    fun getAccountHelper(): EwsDelegatedAccountFactory {
        // A new factory is built on every call; nothing is cached between lookups.
        return EwsDelegatedAccountFactory(parentAccount, context)
    }

    /**
     * Finds a delegated account by delegator's email.
     *
     * @param delegatorEmail The delegator's email address we are looking for.
     * @return The delegated account found by an email or null if none are found.
     */
    fun findAccountByEmail(delegatorEmail: String): Account? {
        // The lookup goes through createDelegatedAccount; a null result means no account was
        // found.
        return getAccountHelper().createDelegatedAccount(delegatorEmail)
    }

    /**
     * Adds a delegated account and the corresponding inbox to the provider and database.
     *
     * @param inbox The [ItemInfo] of the inbox of the delegatee.
     * @param mailboxDisplayName The name to display for the mailbox that this delegate is associated with.
     * @return The [Pair] of delegated [Account] and its [Mailbox] inbox created in the provider database. Null if addition failed.
     */
    @l1_2
    fun addDelegatedAccount(inbox: ItemInfo, mailboxDisplayName: String): Pair<Account, Mailbox>? {
        // The redacted name is used only in log lines; the unredacted name is used for the lookup
        // and the mailbox.
        val redactedMailboxDisplayName = Redactor.redactString(mailboxDisplayName)

        // The display name is what is passed as the delegator's email.
        val createdAccount = findAccountByEmail(mailboxDisplayName)
        if (createdAccount != null) {
            // add the delegated inbox to mailboxes table
            val createdMailboxId = createInboxMailbox(inbox.id, mailboxDisplayName, 0,
                    inbox.getParentFolderId(), createdAccount)
            // A null id means the mailbox insert failed; the account found above is not removed.
            if (createdMailboxId != null) {
                Logger2.debug(MailManagerLogTag.getLogTag(), "Successfully added delegated account and Inbox.")
                // The stored row is loaded back by id so the caller gets the saved mailbox.
                val mailbox = Mailbox.findById(this.context, createdMailboxId)
                return createdAccount to mailbox
            } else {
                Logger2.error(MailManagerLogTag.getLogTag(), "Failed to add delegated Inbox $redactedMailboxDisplayName to Mailbox table.")
            }
        } else {
            Logger2.error(MailManagerLogTag.getLogTag(), "Failed to add delegated account $redactedMailboxDisplayName.")
        }
        // Both failure paths end here with null.
        return null
    }

    /**
     * Creates a Mailbox with the server ID and display name.
     *
     * @return The created Mailbox ID.
     */
    @k1_2
    fun createInboxMailbox(serverId: String, displayName: String, type: Int,
                                   parentServerId: String? = null, account: Account): Long? {
        val values = ContentValues()

        // Mailbox flags depend on the mailbox type.
        val flags: Int = when (type) {
            // Types 0, 1, 6, 7 and 11 all get the same flags value.
            0, 1 -> 88
            4 -> 200
            11, 6, 7 -> 88
            else -> 72
        }
        values.put("flags", flags)

        // set parent server id if available, otherwise mailbox parent key is set to none.
        if (parentServerId != null) {
            values.put("parentServerId", parentServerId)
            // parentKey is set only when the parent is already stored for this account; otherwise
            // only parentServerId is saved.
            val parentMailbox = Mailbox.findByServerId(context, account.id, parentServerId)
            if (parentMailbox != null) {
                values.put("parentKey", parentMailbox.id)
            }
        } else {
            // Without a parent, both the server id and the key are set to -1.
            values.put("parentServerId", "-1")
            values.put("parentKey", -1L)
        }

        return Mailbox.addMailbox(context, values, serverId, type, displayName, account)
    }

    companion object {
        /**
         * Deletes a delegated account.
         *
         * @param delegatorEmailAddress The delegator's email of delegated account need to be deleted.
         * @param context The application context.
         */
        @l1_2
        fun deleteDelegatedAccount(delegatorEmailAddress: String, context: Context) {
            // An unknown address leaves everything unchanged.
            val deletedAccount = Account.findByEmailAddress(context, delegatorEmailAddress)
            if (deletedAccount != null) {
                // Notifications and account settings are updated before the row is deleted.
                ConversationNotifier.clearNotifications(context, deletedAccount.id, deletedAccount.getAccountManagerAccount(context))
                EmailUtils.notifyAccountSettings(context, deletedAccount.id, deletedAccount.isManaged)

                val accountUri = EmailProvider.getAccountUri(deletedAccount.id)
                val deleteCount = context.contentResolver.delete(accountUri, null, null)
                // Success means exactly one deleted row; the conversation refresh runs only then.
                if (deleteCount == 1) {
                    Logger2.debug(MailManagerLogTag.getLogTag(), "Delegated account is deleted.")
                    ConversationRefresher.refresh(context)
                } else {
                    Logger2.warn(MailManagerLogTag.getLogTag(), "Delete delegated account failed.")
                }
            }
        }
    }

    /**
     * Handles cleanups for MailManager when a folder is deleted.
     *
     * @param mailbox mailbox that has been deleted.
     * @param delegateeAccount The delegatee's account associated with the deleted Mailbox.
     */
    @l1_2
    fun onFolderRemoved(mailbox: Mailbox, delegateeAccount: Account) {
        // Removing the type 0 mailbox removes the whole delegated account; any other type only
        // triggers a folder resync.
        when (mailbox.type) {
            0 -> {
                // Delegated inbox is deleted, so the account needs to be deleted too.
                val emailAddress = delegateeAccount.emailAddress
                // The delegatee account's address is the one looked up for deletion.
                deleteDelegatedAccount(emailAddress, context)
            }
            else -> {
                // Sync the folder hierarchy again after the removal.
                val success = FolderSyncHandler(context, parentAccount, delegateeAccount, commonProtocolProvider)
                        .syncFolders()
                // The sync result is only logged; a failure is not retried here.
                Logger2.info(MailManagerLogTag.getLogTag(), "Sync folder hierarchy after folder removal"
                        + if (success) " succeeded." else " failed.")
            }
        }
    }

    /**
     * Resync cached message headers for the given Mailbox.
     *
     * @param mailbox The mailbox to resync
     */
    @l1_2
    fun resyncMailbox(mailbox: Mailbox) {
        // Mailboxes whose sync key is "0" are skipped; only the others get a sync request.
        if (mailbox.syncKey != "0") {
            EmailUtils.requestSync(parentAccount.getAccountManagerAccount(context), EmailContent.AUTHORITY, mailbox.id)
            Logger2.info(MailManagerLogTag.getLogTag(), "Re-sync triggered on mailbox with type " + mailbox.type)
        }
    }
}
