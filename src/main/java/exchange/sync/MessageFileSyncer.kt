/*
 * Sends an outgoing message in two steps: canSend writes it as RFC 822 into a temporary file
 * store, and transmit hands a file store to an EAS operation chosen by the kind of message (spam
 * report, phishing report or ordinary mail). transmit returns the operation's result code paired
 * with its message flags.
 */
package exchange.sync

import android.content.Context
import android.content.SyncResult
import android.util.Pair
import androidx.annotation.WorkerThread
import app.attachment.EntityOptions
import app.attachment.TempFileStore
import app.logging11.Logger2
import app.mail.rfc822.Rfc822Output
import com.jalvidor.emailcommon.provider.Account
import com.jalvidor.emailcommon.provider.EmailContent
import com.jalvidor.emailcommon.provider.Mailbox
import exchange.ops.EasMessageOperation
import exchange.ops.ReportPhishingOperation
import exchange.ops.SpamForwardOperation
import java.io.IOException

/**
 * A [MessageSender] that writes messages to a file and sends them with the matching
 * EAS operation.
 */
class MessageFileSyncer(context: Context, account: Account, mailbox: Mailbox)
    : MessageSender(context, account, mailbox) {
    @WorkerThread
    override fun canSend(
        fileController: TempFileStore,
        message: EmailContent.Message,
        messageOptions: EntityOptions?,
        mimeBoundary: String?
    ): Boolean {
        val out = fileController.openOutputStream()
        // Without a stream nothing can be written, so the message is reported as not sendable.
        if (out == null) {
            return false
        }
        try {
            // Headers are skipped only when options exist and do not need the full message, and
            // only then are the options' attachments passed as the bcc argument.
            val skipHeaders = messageOptions != null && !messageOptions.requiresFullMessage
            val bcc = if (skipHeaders) messageOptions!!.attachments else null
            Rfc822Output.writeMessage(
                context, message, out, skipHeaders, true,
                account.needsPolicyUpdate(), bcc, mimeBoundary, account
            )
        } catch (e: Exception) {
            // Any exception during the write, not only I/O, is logged and gives false, and the
            // finally block still closes the stream.
            Logger2.errorWithThrowable(TAG, e, "Failed to write message file")
            return false
        } finally {
            // A failed close is only logged, so the write still counts as a success.
            try {
                out.close()
            } catch (e: IOException) {
                Logger2.warnWithThrowable(TAG, e, "Failed to close file - should not happen")
            }
        }
        return true
    }

    @WorkerThread
    override fun transmit(
        fileController: TempFileStore,
        message: EmailContent.Message,
        messageOptions: EntityOptions?,
        syncResult: SyncResult,
        mailboxId: Int
    ): Pair<Int?, Int?> {
        // Spam reports are checked before phishing reports, so a message that is both is sent as a
        // spam forward.
        val operation: EasMessageOperation = if (message.isSpamReport()) {
            SpamForwardOperation(
                context,
                account, message, messageOptions, fileController, mailboxId
            )
        } else if (message.isPhishingReport()) {
            ReportPhishingOperation(
                context,
                account, message, messageOptions, fileController, mailboxId
            )
        } else {
            EasMessageOperation(
                context,
                account, message, messageOptions, fileController, mailboxId
            )
        }

        val result: Int? = operation.perform(syncResult)
        val messageFlags: Int? = operation.getMessageFlags()
        return Pair<Int?, Int?>(result, messageFlags)
    }
}
