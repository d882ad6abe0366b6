/*
 * Finds messages whose flags match a bit mask and splits them by account into a managed set and a
 * public set. Managed ones are forwarded, and public ones are deleted through provider update
 * URIs. call() queries the matching messages, keeps only primary accounts with a non-blank
 * signature, and chooses the conversation flow or the per-message flow from the threading
 * preference. Both flows pass the cursor and account ids to
 * ForwardingCursorUtils.partitionAccounts, then query each collected id again with
 * UIProvider.MESSAGE_PROJECTION. Every step is a blocking content-resolver call, so call() blocks
 * its caller until all messages are handled.
 */
package com.jalvidor.unified.compose

import android.content.ContentUris
import android.content.Context
import android.database.Cursor
import android.net.Uri
import app.archive.ProviderQueries
import app.di4.AppComponent
import app.logging11.Logger2
import app.sync.primaryAccounts
import com.jalvidor.email.prefs.EmailPreferences
import com.jalvidor.email.provider.EmailProvider
import com.jalvidor.emailcommon.provider.EmailContent
import com.jalvidor.emailcommon.provider.ProviderOperation
import com.jalvidor.unified.providers.Account
import com.jalvidor.unified.providers.MailAppProvider
import com.jalvidor.unified.providers.Message
import com.jalvidor.unified.providers.UIProvider
import java.util.concurrent.Callable

/**
 * Forwards or deletes the messages flagged as phishing and returns how many were forwarded.
 */
class ReportPhishingTask(context: Context) : Callable<Int> {

    /**
     * Holds the application context, so the task keeps no reference to an Activity or other
     * short-lived context.
     */
    private val appContext: Context = context.applicationContext

    override fun call(): Int {
        // Matches rows with bit 2048 set in flags and bits 2 and 4096 both clear. For example,
        // flags 2048 matches, while 2050 (bit 2 set) and 6144 (bit 4096 set) do not.
        val selection = " ( Message.flags&2048) != 0 AND (flags&2) == 0  AND (flags&4096) == 0"
        val phishingEmails = appContext.contentResolver.query(EmailContent.Message.CONTENT_URI,
                EmailContent.Message.PROJECTION,
                selection, null, null)

        // use closes the cursor even on the return statements inside it, since use is inline and
        // closes in a finally block.
        return phishingEmails.use {
            if (ProviderQueries.hasRows(it)) {
                val accounts = accounts
                // With no primary accounts, nothing is reported and 0 is returned, even when
                // matching rows exist.
                if (accounts.isEmpty()) {
                    Logger2.error(SDKContextManager.getLogTag(), "Unknown Scenario, Managed account cannot be empty")
                    return 0
                }

                // Only accounts with a signature are used for reporting
                val emailPreferences = EmailPreferences.getInstance(appContext)
                val accountsList = ArrayList<Account>()
                accounts.forEach {
                    val accountId = ContentUris.parseId(it.uri)
                    // The account id is the numeric last segment of the account URI. Accounts with
                    // no preferences, or with a null, empty or whitespace signature, are skipped.
                    val signature = AppComponent.instance().accountPreferences().forAccount(accountId)?.signature
                    if (!signature.isNullOrBlank()) {
                        accountsList.add(it)
                    }
                }
                // Whichever flow runs, its forwarded count becomes the result of call().
                if (emailPreferences.isEmailThreadingEnabled) {
                    Logger2.debug(SDKContextManager.getLogTag(), "Conversation threading is enabled, proceeding with Phishing reporting conversation flow ")
                    return reportConversations(it!!, accountsList)
                } else {
                    Logger2.debug(SDKContextManager.getLogTag(), "Conversation threading is disabled, proceeding with Phishing reporting message flow ")
                    return reportMessages(it!!, accountsList)
                }
            }
            return 0
        }
    }

    /**
     * Deletes the original message without forwarding it.
     */
    private fun deleteOriginalMessage(cursor: Cursor) {
        // The message is built from the cursor's current row, so callers must have positioned the
        // cursor first.
        val message = Message(appContext!!, cursor)
        val bodies = EmailContent.MessageToMailbox.restoreByMessageKey(appContext, message.messageId)
        // Falls back to 0 when the message has no mailbox link; otherwise uses its first mailbox key.
        val bodyId = if (bodies.isEmpty()) 0L else bodies.keyAt(0)
        // The delete is sent as an update() on ProviderOperation.DELETE_URI, with the message and
        // the chosen mailbox key appended.
        val deleteUri = ForwardingCursorUtils.appendMailboxId(
                message, bodyId, ProviderOperation.DELETE_URI)
        appContext.contentResolver.update(deleteUri, null, null, null)

        Logger2.debug(SDKContextManager.getLogTag(), "Original email is deleted without forwarding it as phishing"
        )
    }

    /**
     * Primary accounts of the provider singleton, or an empty list when getInstance() returns
     * null.
     */
    private val accounts: List<Account>
        get() = MailAppProvider.getInstance()?.primaryAccounts ?: listOf()

    /**
     * Returns the number of conversations forwarded
     */
    private fun reportConversations(cursor: Cursor, accounts: List<Account>): Int {
        // HashSets drop duplicate ids, so each id is queried at most once.
        val managedMessageIds = HashSet<String>()
        val publicMessageIds = HashSet<String>()
        // Account ids are the last URI segments of the accounts that kept a signature.
        // partitionAccounts is called with true here and with false in reportMessages.
        val accountIds = accounts.mapNotNull { it.uri.lastPathSegment }.toSet()
        ForwardingCursorUtils.partitionAccounts(cursor, managedMessageIds,
                publicMessageIds, accountIds, true)

        var forwardedCount = 0
        if (managedMessageIds.isNotEmpty()) {
            managedMessageIds.forEach {
                // Each managed id is appended to the conversation-messages URI to read all
                // messages of that conversation.
                val messageUri = Uri.parse(SDKContextManager.getConversationMessagesUri())
                        .buildUpon()
                        .appendPath(it)
                        .build()
                val cursor = appContext.contentResolver.query(messageUri, UIProvider.MESSAGE_PROJECTION, null, null, null)
                // A null or empty result skips the id.
                cursor?.apply {
                    if (ProviderQueries.hasRows(cursor)) {
                        cursor.use {
                            moveToFirst()
                            //Forward the first message from the conversation
                            val message = Message(appContext, it)
                            SDKContextManager.forwardMessage(message, appContext!!)
                            forwardedCount++
                            while (cursor.moveToNext()) {
                                deleteOriginalMessage(cursor)
                            }
                        }
                    }
                }
            }
        }

        if (publicMessageIds.isNotEmpty()) {
            publicMessageIds.forEach {
                val messageUri = Uri.parse(SDKContextManager.getConversationMessagesUri())
                        .buildUpon()
                        .appendPath(it)
                        .build()
                val cursor = appContext.contentResolver.query(messageUri, UIProvider.MESSAGE_PROJECTION, null, null, null)
                cursor?.apply {
                    if (ProviderQueries.hasRows(cursor)) {
                        cursor.use {
                            moveToFirst()
                            // do-while starts with the first row, so no message of a public
                            // conversation is forwarded.
                            do {
                                deleteOriginalMessage(cursor)
                            } while (cursor.moveToNext())
                        }
                    }
                }
            }
        }
        return forwardedCount
    }

    /**
     * Same split as reportConversations but per message: each id is a message id read through the
     * uimessage URI. Managed messages are forwarded and counted, public ones are deleted, and the
     * forwarded count is returned.
     */
    private fun reportMessages(cursor: Cursor, accounts: List<Account>): Int {
        val managedMessageIds = HashSet<String>()
        val publicMessageIds = HashSet<String>()
        val accountIds = accounts.mapNotNull { it.uri.lastPathSegment }.toSet()
        ForwardingCursorUtils.partitionAccounts(cursor, managedMessageIds,
                publicMessageIds, accountIds, false)

        var forwardedCount = 0
        if (managedMessageIds.isNotEmpty()) {
            managedMessageIds.forEach {
                // it.toLong() throws NumberFormatException if an id is not numeric.
                val uri = EmailProvider.uiUri("uimessage", it.toLong())
                val messageCursor = appContext.contentResolver.query(uri, UIProvider.MESSAGE_PROJECTION, null, null, null)
                messageCursor?.use {
                    if (ProviderQueries.hasRows(it)) {
                        it.moveToFirst()
                        val message = Message(appContext, it)
                        SDKContextManager.forwardMessage(message, appContext)
                        forwardedCount++
                    }
                }
            }
        }

        if (publicMessageIds.isNotEmpty()) {
            publicMessageIds.forEach {
                val uri = EmailProvider.uiUri("uimessage", it.toLong())
                val messageCursor = appContext.contentResolver.query(uri, UIProvider.MESSAGE_PROJECTION, null, null, null)
                messageCursor?.use {
                    if (ProviderQueries.hasRows(it)) {
                        it.moveToFirst()
                        deleteOriginalMessage(it)
                    }
                }
            }
        }
        return forwardedCount
    }
}
