/*
 * Registers a delegator's mailbox under a parent Exchange account. addDelegatedAccountAndMailbox
 * first resolves an Exchange API through ExchangeApiRouter and fetches an item for the delegator's
 * address. addDelegatedMailbox then checks that the parent account row exists and that no account
 * with the delegator's address does. It asks DelegatedAccountManager to create the account and
 * mailbox, requests a sync of that mailbox and syncs the delegate's folders. addDelegatedAccount
 * performs the same two checks but only looks up an account the manager already holds. Each step
 * reports failure as false, and log messages carry the delegator address only in redacted form.
 */
package app.drafts.upsync

import android.content.ContentUris
import android.content.Context
import annotation2.Annotated
import annotation2.Keep2
import app.availability.ItemInfo
import app.conversation.EmailUtils
import app.logging11.LogRedactor
import app.logging11.Logger2
import app.mail.store.AccountSettingsResolver
import app.routing.ExchangeApiRouter
import com.jalvidor.emailcommon.provider.Account
import com.jalvidor.emailcommon.provider.EmailContent
import ews.mail.DelegatedAccountManager
import javax.inject.Inject

/**
 * Adds a delegated account and its Inbox mailbox under a parent account.
 */
class MSAddDelegatedMailboxHandler @Inject constructor(private val context: Context, private val commonProtocolProvider: ExchangeApiRouter) {

    /**
     * Suspends for the network fetch; a null folder, whether from a missing API or a missing item,
     * returns false before any database check.
     */
    @Annotated
    suspend fun addDelegatedAccountAndMailbox(account: Account, delegatorEmail: String): Boolean {
        // fetch the Delegator's folder by their Email Id.
        val folderHierarchy = fetchInboxFolder(
            account, delegatorEmail
        ) ?: return false

        return addDelegatedMailbox(account, delegatorEmail, folderHierarchy)
    }

    @Annotated
    fun addDelegatedAccount(account: Account, delegatorEmail: String): Boolean {
        // The parent account counts as existing only when the row count at its content URI is
        // positive.
        val cursorAccount =
            ContentUris.withAppendedId(Account.CONTENT_URI, account.id)
        val count =
            EmailContent.count(context, cursorAccount)

        if (count > 0) {
            // Returns true only when no stored account has the delegator's address and the manager
            // already finds one by that email; nothing is created here.
            if (Account.findByEmailAddress(context, delegatorEmail) == null) {
                val delegatedAccountHelper = createDelegationHelper(account)

                val cachedDelegatedAcc =
                    delegatedAccountHelper.findAccountByEmail(delegatorEmail)

                return (cachedDelegatedAcc != null)
            } else {
                Logger2.error(
                    LOG_TAG,
                    "The delegated account ${LogRedactor.redactEmail(delegatorEmail)} already exists."
                )
            }
        } else {
            Logger2.warn(
                LOG_TAG,
                "Can't add delegated account. Parent account does not exist."
            )
        }

        return false
    }

    @Keep2
    @Annotated
    fun addDelegatedMailbox(
        account: Account,
        delegatorEmail: String,
        inboxFolder: ItemInfo
    ): Boolean {

        // First check if the Delegated account already exists or not.
        val delegatorAccIdStr = LogRedactor.redactEmail(delegatorEmail)
        val folderId = inboxFolder.id

        val cursorAccount =
            ContentUris.withAppendedId(Account.CONTENT_URI, account.id)
        val count =
            EmailContent.count(context, cursorAccount)

        if (count > 0) {
            // A stored account with the delegator's address counts as a duplicate and blocks the
            // add.
            if (Account.findByEmailAddress(context, delegatorEmail) == null) {
                val delegatedAccountHelper = createDelegationHelper(account)

                val accountMailboxPair = delegatedAccountHelper.addDelegatedAccount(
                    inboxFolder,
                    delegatorEmail
                )

                // A null pair is logged as a missing serverId. On success the new mailbox is
                // synced under the provider authority, which needs the delegated account's
                // AccountManager account, and then the delegate's folders are synced.
                if (accountMailboxPair != null) {
                    val delegatedAccount = accountMailboxPair.first
                    val mailbox = accountMailboxPair.second
                    val delegatedAmAccount =
                        delegatedAccount.getAccountManagerAccount(context)
                    EmailUtils.requestSync(
                        delegatedAmAccount, "com.jalvidor.email.provider", mailbox.id
                    )

                    startDelegateSync(account, delegatedAccount)
                    return true
                }

                Logger2.error(
                    LOG_TAG,
                    "The delegated Inbox $delegatorAccIdStr has no serverId."
                )
            } else {
                Logger2.error(
                    LOG_TAG,
                    "The delegated account $delegatorAccIdStr already exists."
                )
            }
        } else {
            Logger2.warn(
                LOG_TAG,
                "Can't add delegated mailbox for a null parent account."
            )
        }

        return false
    }

    @Keep2
    suspend fun fetchInboxFolder(parentAccount: Account, delegatorEmailId: String): ItemInfo? {

        // Returns null when the router has no API for the ADD_DELEGATED_ACC key and this account;
        // getItem receives the parent's resolved settings and the delegator address.
        val apiInstance = commonProtocolProvider.resolveApi("ADD_DELEGATED_ACC", account = parentAccount)
            ?: return null



        return apiInstance.getItem(
            AccountSettingsResolver.resolve(parentAccount),
            delegatorEmailId
        )
    }

    @Keep2
    fun createDelegationHelper(account: Account): DelegatedAccountManager {
        // A new manager is built on every call, so nothing is shared between adds.
        return DelegatedAccountManager(
            context,
            account,
            commonProtocolProvider
        )
    }

    @Keep2
    fun startDelegateSync(account: Account, delegatorAccount: Account) {
        // A fresh FolderSyncHandler is built for the parent and delegated account pair before its
        // folder sync starts.
        FolderSyncHandler(
            context,
            account,
            delegatorAccount,
            commonProtocolProvider
        ).syncFolders()
    }
}
