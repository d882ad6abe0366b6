/*
 * Forwards messages reported as phishing to a per-account address taken from managed
 * configuration. reportMessagesAsPhishing runs ReportPhishingCallable on a low-priority task; the
 * callable collects matching message IDs, loads each one as a Message and passes it to
 * forwardPhishingEmail. That function builds a forward, addresses it only to the account's
 * phishing address and hands it to ComposeActivity.sendOrSaveMessage on a shared HandlerThread
 * started by ensureHandlerThread. Listeners from createTaskListener record each task in the shared
 * activeTasks list and remove it when done, quitting the thread once the list is empty.
 */
package com.jalvidor.unified.compose

import app.sync.primaryAccounts
import android.content.ContentUris
import android.content.Context
import android.os.Handler
import android.os.HandlerThread
import androidx.annotation.VisibleForTesting
import com.jalvidor.common.logging.LogTags
import com.jalvidor.email.provider.EmailProvider
import com.jalvidor.emailcommon.provider.EmailContent
import com.jalvidor.unified.providers.Account
import com.jalvidor.unified.providers.MailAppProvider
import com.jalvidor.unified.providers.Message
import com.jalvidor.unified.providers.ReplyFromAccount
import com.jalvidor.unified.providers.UIProvider
import concurrency.Tasks
import app.di4.AppComponent
import app.email.util.SendTask
import java.util.Collections
import java.util.UUID
import java.util.concurrent.Callable
import logging.Logger
import app.task.FullCallback

/**
 * Used for this file's info and error logs, while the failure path in reportMessagesAsPhishing
 * logs under LogTags.LOG_TAG instead.
 */
private val logTag: String = LogTags.prefixTag("PhishingReport")

private val conversationMessagesUri = EmailContent.CONTENT_URI.toString() + "/" + "uiconversationmessages"

/**
 * Shared by every listener from createTaskListener, and its emptiness decides when the handler
 * thread is quit. The synchronized wrapper and the explicit synchronized blocks both lock the list
 * itself, so a remove followed by the size check runs as one step.
 */
private val activeTasks = Collections.synchronizedList(ArrayList<ComposeActivity.SendOrSaveTask>())

/**
 * Null while no forward is running; set by ensureHandlerThread and cleared by quitHandlerThread,
 * both synchronized on the same file-level lock so a start and a quit cannot interleave.
 */
private var handlerThread: HandlerThread? = null

@VisibleForTesting
private var handler: Handler? = null

/**
 * Listener that tracks the active forwarding tasks and sends the message once it is updated.
 */
internal fun createTaskListener(context: Context, account: Account): ComposeMessageListener {
    // Each call builds a new listener bound to the given account, but all of them share
    // activeTasks and the handler thread.
    return object: ComposeMessageListener {

        override fun onMessageUpdated(sendOrSaveMessage: ComposeActivity.PendingMessage, message: Message) {
            // The send runs on a high-priority task, not on the handler thread passed to
            // sendOrSaveMessage.
            Tasks.submitHighPriority { SendTask(context, account, message).execute() }
        }

        override fun getMessage(): Message? {
            // Always null, so this listener supplies no message of its own.
            return null
        }

        /**
         * Despite its name, this registers the task as in progress; the matching
         * onRecipientChanged removes it again.
         */
        override fun onRecipientRemoved(sendOrSaveTask: ComposeActivity.SendOrSaveTask) {
            synchronized(activeTasks) {
                activeTasks.add(sendOrSaveTask)
            }
        }

        /**
         * Records the account as the last send-from account before dropping the finished task.
         */
        override fun onRecipientChanged(task: ComposeActivity.SendOrSaveTask, savingDraft: Boolean) {
            val provider = MailAppProvider.getInstance()
            provider?.setLastSendFromAccount(account.uri.toString())

            synchronized(activeTasks) {
                activeTasks.remove(task)
                // Cleanup the thread if there are no more tasks in progress
                if (activeTasks.size == 0) {
                    // Runs while the activeTasks lock is held, then takes the file-level lock
                    // inside quitHandlerThread.
                    quitHandlerThread()
                }
            }
        }
    }

}

/**
 * Quit handlerThread.
 */
@Synchronized
private fun quitHandlerThread() {
    // quitSafely lets messages that are already due finish before the looper stops; nulling both
    // fields makes the next ensureHandlerThread start a fresh thread.
    handlerThread?.quitSafely()
    handlerThread = null
    handler = null
}

/**
 * Starts the background thread used for forwarding, if it is not running yet.
 */
@Synchronized
internal fun ensureHandlerThread() {
    // The check and the creation happen under one lock, so concurrent forwards end up sharing a
    // single thread.
    if (handlerThread == null) {
        handlerThread = HandlerThread("Phishing Reporting Task")
        handlerThread!!.start()

        // The Handler is built only after start(), since the thread's looper exists only once it
        // runs.
        handler = Handler(handlerThread!!.looper)
    }
}

/**
 * Forwards the message to the address configured for its account.
 */
private fun forwardPhishingEmail(messageToForward: Message, context: Context) {
    // Without a provider the message is skipped silently, yet ReportPhishingCallable still counts
    // it as forwarded.
    val provider = MailAppProvider.getInstance() ?: return

    // Find the account associated with the message
    val account = provider.primaryAccounts.find {
        // Only the final path segments are compared, so URIs that differ earlier in the path but
        // end in the same segment match.
        it.uri.lastPathSegment == messageToForward.messageAccountUri.lastPathSegment
    }

    if (account == null) {
        Logger.error(logTag, "Could not find account while forwarding phishing email")
        return
    }

    // The same quoted HTML is used to build the reply and is passed again as the original text to
    // sendOrSaveMessage.
    val originalMessageHtml = QuotedTextView.getQuotedText(2, messageToForward, context)
    val forwardMessage = ComposeHelper.buildReplyMessage(
            messageToForward,
            account,
            "",
            "",
            originalMessageHtml, 4, context)

    // Get the forward to email
    val perMailboxSendTaskId = AppComponent.getInstance().getManagedConfig().getAccountSettings(ContentUris.parseId(account.uri))

    // Settings are looked up by the ID parsed from the account URI; if there are no settings or no
    // phishing address, nothing is sent.
    val forwardToEmail: String?

    if (perMailboxSendTaskId != null) {
        forwardToEmail = perMailboxSendTaskId.getPhishEmailAddress()

        if (forwardToEmail == null) {
            return
        }
    } else {
        return
    }

    // Only the configured address receives the forward, because Cc and Bcc inherited from the
    // reply are cleared.
    forwardMessage.setTo(forwardToEmail)
    forwardMessage.setCc(null)
    forwardMessage.setBcc(null)
    // The bit is ORed in, so flags already set on the reply are kept.
    forwardMessage.messageFlags = forwardMessage.messageFlags or 0x800L

    // Must run before handler is read below, otherwise a null handler would be passed on.
    ensureHandlerThread()

    // Sent from the account's own address with a fresh random UUID for each forward.
    ComposeActivity.sendOrSaveMessage(context,
            ReplyFromAccount(
                    account, account.uri, account.getEmailAddress(), account.name, account.getEmailAddress(),
                    false, false
            ),
            forwardMessage,
            messageToForward,
            forwardMessage.bodyHtml,
            originalMessageHtml,
            createTaskListener(context, account),
            handler,
            false,
            2,
            null,
            null,
            UUID.randomUUID().toString())

}

/**
 * Reports the messages as phishing in the background and tells the callback whether it succeeded.
 */
internal fun reportMessagesAsPhishing(context: Context, callback: ComposeToggleListener) {

    // The callback gets true whenever the callable returns, including a count of 0, and false only
    // when it throws.
    Tasks.callLowPriority(ReportPhishingCallable(context))
            .addCallback(object: FullCallback<Int> {
                override fun onSuccess(value: Int?) {
                    // A null or zero count skips the log line but still reports success.
                    if (value != null && value > 0) {
                        Logger.info(
                                logTag, "%d emails are reported to admin as phishing", value)
                    }

                    callback.onToggled(true)
                }

                override fun onFailure(e: Exception) {
                    Logger.errorWithThrowable(LogTags.LOG_TAG, e, "Failed to report messages as phishing")

                    callback.onToggled(false)
                }
            })

}

/**
 * Forwards each message reported as phishing that is not reported yet to its account's phishing
 * address, and gives the number of forwards issued. The same query as ForwardSpamCallable's with
 * the phishing flags: reported as phishing (0x800, the flag the forward carries), not a forward
 * itself (2), not yet forwarded (0x1000, which ComposeActivity.markAsPhishing sets once the
 * forward is sent).
 */
internal class ReportPhishingCallable(context: Context) : Callable<Int> {

    /**
     * Only the application context is held, so a callable that outlives its caller does not keep
     * an Activity alive.
     */
    private val applicationContext = context.applicationContext

    override fun call(): Int {
        // IDs are collected into a list first, so this cursor is closed before any per-message
        // queries run; a null cursor makes call return 0.
        val messageIds = applicationContext.contentResolver.query(
                EmailContent.Message.CONTENT_URI,
                arrayOf("_id"),
                "(flags&2048) != 0 AND (flags&2) == 0 AND (flags&4096) == 0",
                null,
                null
        )?.use { cursor ->
            val ids = ArrayList<Long>()
            // Starting from the position before the first row, moveToNext visits every row.
            while (cursor.moveToNext()) {
                ids.add(cursor.getLong(0))
            }
            ids
        } ?: return 0

        var forwarded = 0
        for (messageId in messageIds) {
            // Each ID is looked up again through its UI message URI with MESSAGE_PROJECTION to
            // build a Message; IDs with no row are skipped and not counted.
            applicationContext.contentResolver.query(
                    EmailProvider.uiUri("uimessage", messageId),
                    UIProvider.MESSAGE_PROJECTION,
                    null,
                    null,
                    null
            )?.use { cursor ->
                if (cursor.moveToFirst()) {
                    forwardPhishingEmail(Message(applicationContext, cursor), applicationContext)
                    forwarded++
                }
            }
        }
        // For example, three IDs of which one has no UI row give 2; the count reflects forwards
        // handed off, not sends completed.
        return forwarded
    }
}
