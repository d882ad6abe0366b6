package com.jalvidor.unified.compose

import android.content.ContentUris
import android.content.Context
import android.os.Handler
import android.os.HandlerThread
import android.text.TextUtils
import com.jalvidor.common.logging.LogTags
import com.jalvidor.email.R
import com.jalvidor.unified.providers.MailAppProvider
import com.jalvidor.unified.providers.Message
import com.jalvidor.unified.providers.ReplyFromAccount
import concurrency.Tasks
import app.di4.AppComponent
import app.logging11.Logger2
import app.sync.primaryAccounts
import app.task.FullCallback
import java.util.Collections
import java.util.Locale
import java.util.UUID

/**
 * A synchronized list because it is shared by every forward and its send callbacks.
 */
private val activeTasks = Collections.synchronizedList(ArrayList<ComposeActivity.SendOrSaveTask>())

private val logTag = LogTags.prefixTag("SpamFeature")

/**
 * Check whether the spam reporting is enabled for the account.
 * @return true if spam reporting is enabled, or if the account has no policy
 */
fun isSpamReportingEnabled(accountId: Long): Boolean {
    // The account's console settings are its policy; reporting is on when they name a spam
    // forward address, as SpamActionExecutor.isSpamForwardAvailable reads it.
    val policy = AppComponent.getInstance().getManagedConfig().getAccountSettings(accountId)
    if (policy != null) {
        return policy.spamForwardAddress != null
    }
    // Without a policy, reporting is allowed by default.
    return true
}

/**
 * Reports spam messages and passes the outcome to [callback].
 */
fun reportMessageAsSpam(context: Context, callback: ComposeStateListener) {
    val applicationContext = context.applicationContext
    val spamReported = context.resources.getString(R.string.spam_reported)
    val future = Tasks.callLowPriority(ForwardSpamCallable(applicationContext, "", "", 4))
    val completionCallback = object : FullCallback<Int> {
        override fun onFailure(e: Exception) {
            Logger2.errorWithThrowable(LogTags.LOG_TAG, e, "Failed to report message as spam")
            callback.onStateChanged(false)
        }

        override fun onSuccess(integer: Int?) {
            // The count is only logged when it is positive. Any success still reports true; only a
            // failure reports false.
            if (!TextUtils.isEmpty(spamReported) && integer != null && integer > 0) {
                Logger2.info(logTag, String.format(Locale.US, " %d emails Marked as spam has been reported to admin", integer))
            }
            callback.onStateChanged(true)
        }
    }

    future.addCallback(completionCallback)
}

private var handlerThread: HandlerThread? = null
private var handler: Handler? = null

/**
 * Synchronized so concurrent callers create a single thread and handler.
 */
@Synchronized
fun startHandlerThread() {
    if (handlerThread == null) {
        // Create our own thread for this.
        handlerThread = HandlerThread("Report Message as Spam Task")
        handlerThread!!.start()
        handler = Handler(handlerThread!!.looper)
    }
}

@Synchronized
fun stopHandlerThread() {
    // quitSafely lets messages already queued run before the looper stops.
    handlerThread?.quitSafely()
    handlerThread = null
    handler = null
}

fun cleanUpHandlerThread() = stopHandlerThread()

/**
 * Forwards the spam message to the spam report admin address of the source message's account.
 *
 * @param src source message to create our reply from
 * @param context Context calling for this forward request
 */
fun forwardSpamMessage(
    adminAccountId: String?,
    userEmailAdd: String?,
    flag: Int,
    src: Message,
    context: Context
) {
    // Find the account of the source message; generate the quoted text; and then use
    // ComposeHelper to build the message
    val namedInstance2 = MailAppProvider.getInstance()
    val list = namedInstance2?.primaryAccounts
    // Accounts are matched on the last path segment of their URIs.
    val account = list?.firstOrNull {
        it.uri.lastPathSegment == src.messageAccountUri.lastPathSegment
    }
    if (account == null) {
        Logger2.wtf(logTag, "No managed account found for source message")
        // Nothing is sent and no handler thread is started.
        return //we need a valid account in order to make a reply
    }
    val sb = QuotedTextView.getQuotedText(2, src, context)
    val message: Message = ComposeHelper.buildReplyMessage(src, account, adminAccountId, userEmailAdd, sb, flag, context)
    val accountId = ContentUris.parseId(account.uri)
    val namedInstance = AppComponent.getInstance().getManagedConfig()
    val accountInformation = namedInstance.getAccountSettings(accountId)
    if (accountInformation != null) {
        val spamReportAdminEmail = accountInformation.spamForwardAddress
        // Without a policy or an admin address, the message is built but never sent.
        if (spamReportAdminEmail != null) {
            // Send only to the admin address
            message.setTo(spamReportAdminEmail)
            // Copy and blind-copy recipients are cleared so only the admin receives it.
            message.setCc(null)
            message.setBcc(null)
            // Must run before sendOrSave, because handler is read as an argument below.
            startHandlerThread()
            val sender = ReplyFromAccount(account,
                    account.uri, account.emailAddress,
                    account.name,
                    account.emailAddress,
                    false, false)
            // The bit is ORed in, keeping the flags the message already has.
            message.messageFlags = message.messageFlags or 0x20000000L
            val tasks = activeTasks
            // Handed to the callback as the way to stop the thread started above.
            val cleanUp = ::cleanUpHandlerThread
            val sendOrSaveCallback = SendOrSaveCallbackImpl(context, account, tasks, cleanUp)
            ComposeActivity.sendOrSaveMessage(
                    context, sender, message, src,
                    message.bodyHtml, sb, sendOrSaveCallback,
                    handler, false, 2, null, null,
                    UUID.randomUUID().toString()
            )
        }
    }
}
