/*
 * Finds the messages that match a spam-flag query and either forwards them, using the configured
 * to/from addresses and criteria, or moves them to the spam folder, returning how many were
 * forwarded. call drives the whole run: it opens the marked-message cursor, picks an account id
 * set, lets partitionAccounts fill two id sets, then hands them to the conversation flow when
 * threading is enabled or to forwardMessages otherwise. In the conversation flow, the first row of
 * each managed conversation is forwarded and later rows are moved or deleted according to the
 * account's settings, while every message of the other conversations is moved to spam. Every
 * provider write is a contentResolver.update on a URI built by appendMailboxId.
 */
package com.jalvidor.unified.compose

import app.sync.primaryAccounts
import android.content.ContentUris
import android.content.Context
import android.database.Cursor
import android.net.Uri
import android.text.TextUtils
import com.jalvidor.common.logging.LogTags
import com.jalvidor.email.prefs.EmailPreferences
import com.jalvidor.email.provider.EmailProvider
import com.jalvidor.emailcommon.provider.EmailContent
import com.jalvidor.emailcommon.provider.Mailbox
import com.jalvidor.emailcommon.provider.ProviderOperation
import com.jalvidor.unified.providers.UIProvider
import com.jalvidor.unified.providers.MailAppProvider
import com.jalvidor.unified.providers.Message
import app.di4.AppComponent
import app.logging11.LogRedactor
import app.logging11.Logger2
import java.util.Locale
import java.util.concurrent.Callable

/**
 * A [Callable] implementation to forward any spam messages.
 */
class ForwardSpamCallable(
        context: Context,
        private val toAddress: String?,
        private val fromAddress: String?,
        private val mFwdCriteria: Int
) : Callable<Int> {

    /**
     * Used for every query, update and Message construction in this class.
     */
    private val applicationContext = context.applicationContext
    private val logTag: String = LogTags.prefixTag("SpamFwdCallable")
    /**
     * Settings are looked up by numeric account id; a null result counts as a blank address in the
     * account filter and as "not delete" in moveOrDelete.
     */
    private val accountPreferences = AppComponent.get().getManagedConfig() // the console's per-account settings (as EasSpamOperation reads them)

    /**
     * Returns the forwarded count: 0 when the query returns null, when no row matches, or when
     * there are no primary accounts.
     */
    override fun call(): Int {
        // Query the messages flagged as spam
        val markedMessagesQuery =
                applicationContext.contentResolver.query(
                        EmailContent.Message.CONTENT_URI,
                        EmailContent.Message.PROJECTION,
                        " ( Message.flags&536870912) != 0 AND (flags&2) == 0  AND (flags&1073741824) == 0",
                        null,
                        null
                )

        // use closes the spam cursor on every exit, including the return@call 0 paths; the elvis
        // at the end turns a null cursor into 0.
        return markedMessagesQuery?.use { markedMessages ->

            // Bail quickly if we have zero messages marked as spam
            if (markedMessages.count == 0) return@call 0

            Logger2.info(
                    logTag,
                    String.format(Locale.US, "Number of email marked as spam: %d", markedMessages.count)
            )

            val mailAppProvider = MailAppProvider.getInstance()
            // A null provider instance gives a null list, which the next check treats like an
            // empty one.
            val allAccounts = mailAppProvider?.primaryAccounts

            if (allAccounts.isNullOrEmpty()) return@call 0

            // Keeps only accounts whose managed settings have a non-blank email address; an
            // account with missing settings or an empty address is dropped. Only the threading
            // branch uses this filtered list.
            val nonExchangeAccounts = allAccounts.filter { account ->
                !accountPreferences.getAccountSettings(ContentUris.parseId(account.uri))
                        ?.emailAddress.isNullOrBlank()
            }

            var numberOfMessagesForwarded = 0

            // The preference is read once per call; both branches partition the same cursor into
            // two fresh sets.
            if (EmailPreferences.getInstance(applicationContext).isEmailThreadingEnabled) {
                Logger2.info(
                        logTag,
                        "Conversation Threading is enabled proceeding with Spam forward Conversation flow"
                )
                val expressionSet = HashSet<String>()
                val nativeSet = HashSet<String>()

                // Account ids are the last path segment of each account URI, and URIs without one
                // are dropped by mapNotNull. This branch passes true, the other false.
                partitionAccounts(
                        markedMessages, expressionSet, nativeSet, nonExchangeAccounts.mapNotNull {
                    it.uri.lastPathSegment
                }.toSet(), true
                )
                Logger2.info(
                        logTag,
                        String.format(
                                Locale.US,
                                "Number of mananged conversations marked as spam: %d",
                                expressionSet.size
                        )
                )
                Logger2.info(
                        logTag,
                        String.format(
                                Locale.US,
                                "Number of unmanaged conversations marked as spam: %d",
                                nativeSet.size
                        )
                )

                // Managed conversations are processed only if at least one account passed the
                // filter; otherwise the count stays 0 even when expressionSet has ids.
                if (nonExchangeAccounts.isNotEmpty() && expressionSet.isNotEmpty()) {
                    numberOfMessagesForwarded = processManagedConversations(expressionSet)
                }

                if (nativeSet.isNotEmpty()) {
                    // Unmanaged conversations are moved to the spam folder
                    processUnmanagedConversations(nativeSet)
                }
            } else {
                // Without threading the marked messages are handled one by one
                Logger2.info(
                        logTag,
                        "Conversation Threading is disabled proceeding with Spam forward Message flow"
                )
                val expressionSet = HashSet<String>()
                val nativeSet = HashSet<String>()

                // Here every primary account id is passed, not the filtered list.
                partitionAccounts(
                        markedMessages, expressionSet, nativeSet, allAccounts.mapNotNull { it.uri.lastPathSegment }.toSet(), false
                )
                Logger2.info(
                        logTag,
                        String.format(
                                Locale.US,
                                "Number of mananged messages marked as spam: %d",
                                expressionSet.size
                        )
                )
                Logger2.info(
                        logTag,
                        String.format(
                                Locale.US,
                                "Number of unmanaged message marked as spam: %d",
                                nativeSet.size
                        )
                )

                // In this flow the result counts only expressionSet ids whose cursor had a first
                // row; nativeSet ids never add to it.
                numberOfMessagesForwarded = forwardMessages(expressionSet, nativeSet)
            }

            numberOfMessagesForwarded
        } ?: 0
    }

    /**
     * An empty or null string in column 6 makes forEachMessage skip the row.
     */
    private fun hasColumn6Value(cursor: Cursor): Boolean {
        return !TextUtils.isEmpty(cursor.getString(6))
    }

    /**
     * The account id is parsed from the message's account URI. isDeleteOnSpamForward == true picks
     * permanent delete; any other value, including null settings, moves the message to spam.
     */
    private fun moveOrDelete(message: Message, mailboxId: Long) {
        val parseId = ContentUris.parseId(message.messageAccountUri)
        val accountPrefs = accountPreferences.getAccountSettings(parseId)
        if (accountPrefs?.isDeleteOnSpamForward == true) {
            //Delete directly
            deletePermanently(message, mailboxId)
        } else {
            // move messages to spam folder
            moveToSpam(message, mailboxId)
        }
    }

    /**
     * A null cursor does nothing, and use closes a non-null one. The position handed to the
     * callback is the raw cursor row, counted before skipped rows, so if row 0 is skipped no
     * callback ever sees position 0.
     */
    private fun forEachMessage(cursor: Cursor?, callback: (Message, Int, Long) -> Unit) {
        cursor?.use {
            while (it.moveToNext()) {

                // Rows without a value in column 6 are skipped
                if (!hasColumn6Value(it)) continue

                val message = Message(applicationContext, it)
                val mailboxId = getBodyId(message)

                callback(message, it.position, mailboxId)
            }
        }
    }

    /**
     * Runs one provider query per conversation id on the uiconversationmessages URI and passes
     * each cursor to forEachMessage, which closes it.
     */
    private fun forEachMessageInConversations(ids: Set<String>, callback: (Message, Int, Long) -> Unit) {
        ids.forEach { id ->
            // Query the messages of each conversation
            forEachMessage(applicationContext.contentResolver.query(
                    Uri.parse("content://com.jalvidor.email.provider/uiconversationmessages/$id"),
                    UIProvider.MESSAGE_PROJECTION,
                    null, null, null
            ), callback)
        }
    }

    /**
     * Counts only the rows for which processMessage reports a forward.
     */
    private fun processManagedConversations(ids: HashSet<String>): Int {
        var messageForwardCount = 0
        forEachMessageInConversations(ids) { message, position, mailboxId ->
            if (processMessage(position, message, mailboxId)) messageForwardCount++
        }
        return messageForwardCount
    }

    /**
     * Position 0 is forwarded unless it already sits in the spam mailbox; every later position is
     * moved or deleted and never counted. For example, a three-row conversation yields at most one
     * forward and two move/delete updates.
     */
    private fun processMessage(position: Int, message: Message, mailboxId: Long): Boolean {
        return when (position) {
            0 -> forwardMessage(message, mailboxId)
            else -> {
                moveOrDelete(message, mailboxId)
                false
            }
        }
    }

    /**
     * Moves the messages of the given conversations to the spam folder
     */
    private fun processUnmanagedConversations(expressionSet: HashSet<String>) {
        // The position is ignored: every message, the first included, is moved to spam whatever
        // the account settings say.
        forEachMessageInConversations(expressionSet) { message, _, mailboxId ->
            moveToSpamMessage(message, mailboxId)
        }
    }

    private fun moveToSpamMessage(currentMessage: Message, mailboxId: Long) {
        moveToSpam(currentMessage, mailboxId)
    }


    /**
     * One uimessage query per id. Ids must parse as Long, since toLong throws otherwise;
     * expressionSet ids are forwarded and nativeSet ids are moved to spam.
     */
    private fun forwardMessages(expressionSet: HashSet<String>, nativeSet: HashSet<String>): Int {
        var messageForwardCount = 0
        for (messageId in expressionSet) {
            val messageCursor = applicationContext.contentResolver.query(
                    EmailProvider.uiUri("uimessage", messageId.toLong()),
                    UIProvider.MESSAGE_PROJECTION,
                    null,
                    null,
                    null
            )
            // Unlike forwardMessage, there is no mailbox check here: any id whose cursor has a
            // first row is forwarded and counted.
            messageCursor?.use { toForward ->
                if (!toForward.moveToFirst()) return@use
                val message = Message(applicationContext, toForward)
                forwardSpamMessage(toAddress, fromAddress, mFwdCriteria, message, applicationContext)
                messageForwardCount++
            }
        }

        for (messageId in nativeSet) {
            val messageCursor = applicationContext.contentResolver.query(
                    EmailProvider.uiUri("uimessage", messageId.toLong()),
                    UIProvider.MESSAGE_PROJECTION,
                    null,
                    null,
                    null
            )
            // A cursor with no rows is closed and the id is skipped.
            if (messageCursor?.moveToFirst() == false) {
                messageCursor.close()
                continue
            }
            val currentMessage = Message(applicationContext, messageCursor)
            val mailboxId = getBodyId(currentMessage)
            // This is the same spam-move update as moveToSpam, without the log line.
            val contentProviderOperation = appendMailboxId(currentMessage,
                    mailboxId,
                    ProviderOperation.SPAM_URI)
            applicationContext.contentResolver.update(contentProviderOperation, null, null, null)
            messageCursor?.close()
        }
        return messageForwardCount
    }

    /**
     * The returned value is used as a mailbox id by forwardMessage and by appendMailboxId.
     */
    private fun getBodyId(message: Message): Long {
        val body = EmailContent.MessageToMailbox.restoreByMessageKey(applicationContext, message.messageId)
        // With no mailbox link this yields DEFAULT_ID (0); otherwise the message's first (lowest)
        // mailbox key.
        return if (body.isEmpty()) DEFAULT_ID else body.keyAt(0)
    }

    /**
     * Returns true only when forwardSpamMessage was called, so processManagedConversations counts
     * it.
     */
    private fun forwardMessage(message: Message, mailboxId: Long): Boolean {
        Logger2.info(logTag, "Creating forward mail operation")
        // Mailbox type 7 is the spam folder, so there is nothing to forward
        if (Mailbox.restoreMailboxWithId(applicationContext, mailboxId).type == 7) {
            Logger2.info(logTag, "Email is already in spam folder no need to forward")
            return false
        }
        forwardSpamMessage(
                toAddress,
                fromAddress,
                mFwdCriteria,
                message,
                applicationContext
        )
        return true
    }

    /**
     * Builds the spam operation URI for this message and mailbox, logs it redacted, then runs it
     * as an update with no values or selection.
     */
    private fun moveToSpam(message: Message, mailboxId: Long) {
        var contentProviderOperation =
                appendMailboxId(message, mailboxId, ProviderOperation.SPAM_URI)
        Logger2.info(
                logTag,
                "Calling content resolver:" + LogRedactor.redactUri(contentProviderOperation) + ": opType: move to spam"
        )
        applicationContext.contentResolver.update(contentProviderOperation, null, null, null)
    }

    /**
     * Same steps as moveToSpam, but with DELETE_URI as the operation base.
     */
    private fun deletePermanently(message: Message, mailboxId: Long) {
        var contentProviderOperation =
                appendMailboxId(message, mailboxId, ProviderOperation.DELETE_URI)
        Logger2.info(
                logTag,
                "Calling content resolver:" + LogRedactor.redactUri(contentProviderOperation) + ": opType: delete permanently"
        )
        applicationContext.contentResolver.update(contentProviderOperation, null, null, null)
    }

    private companion object {
        /**
         * Returned by getBodyId when the message has no mailbox link, and passed on unchanged as
         * the mailbox id.
         */
        private const val DEFAULT_ID = 0L
    }
}
