package exchange.ops

import android.content.Context
import android.content.SyncResult
import app.attachment.EntityFactory
import app.attachment.EntityOptions
import app.attachment.TempFileStore
import app.logging11.Logger2
import com.jalvidor.emailcommon.provider.Account
import com.jalvidor.emailcommon.provider.EmailContent
import com.jalvidor.exchange.CommandStatusException
import com.jalvidor.exchange.EasResponse
import com.jalvidor.exchange.adapter.SendMailResponseParser
import exchange.protocol.EasProtocol
import org.apache.http.HttpEntity
import org.apache.http.entity.InputStreamEntity
import java.io.IOException
import java.io.InputStream

/**
 * Sends an outbox message written to [fileController]: SendMail, or SmartForward/SmartReply when
 * [options] say it is a forward/reply and the protocol is 14.0 or later (the WBXML entity of
 * [EntityFactory]); below 14.0 the file goes as message/rfc822 with "SendMail&SaveInSent=T", as
 * [ReportMessageOperation] sends. [execute] maps the operation result to the outbox results of
 * exchange.sync.MessageSender (1 = sent, 2 retry, 4 too big/quota, 8 I/O).
 */
open class EasMessageOperation(
    context: Context,
    account: Account,
    private val message: EmailContent.Message,
    private val options: EntityOptions?,
    private val fileController: TempFileStore,
    priority: Int
) : EasOperation(context, account, priority) {

    private val useSmartSend: Boolean = EasProtocol.isAtLeast14_0OrNull(account.protocolVersion)

    private var messageStream: InputStream? = null

    /** Whether the server keeps a copy in Sent Items (the SaveInSent parameter). */
    open fun isSaveRequired(): Boolean = true

    override fun getCommandName(): String {
        var command = SEND_MAIL
        if (useSmartSend && options != null) {
            command = if (options.isForward()) SMART_FORWARD else SMART_REPLY
        }
        if (!useSmartSend && isSaveRequired()) {
            command += SAVE_IN_SENT_PARAM
        }
        return command
    }

    override fun getOperationName(): String = "SendMail"

    override fun getContentType(): String =
        if (useSmartSend) super.getContentType() else RFC822_MIME_TYPE

    override fun getTimeout(): Long = TIMEOUT_MILLIS

    @Throws(IOException::class)
    override fun createRequestBody(): HttpEntity {
        if (useSmartSend) {
            val flags = when {
                options == null -> 1349
                options.isForward() -> 1350
                else -> 1351
            }
            return EntityFactory.createFileEntity(fileController, flags, message.messageId, options)
        }
        // Kept so parseResponse can close it once the response is read.
        val stream = fileController.openInputStream() ?: throw IOException("No message file")
        messageStream = stream
        return InputStreamEntity(stream, fileController.getSize())
    }

    /**
     * The send status of the response (recorded with setStatus): 1 unless an I/O error occurred;
     * a failing server status is thrown, except "already sent", which counts as sent.
     */
    @Throws(IOException::class, CommandStatusException::class)
    override fun parseResponse(response: EasResponse, syncResult: SyncResult?): Int {
        var result = 1
        try {
            if (!useSmartSend || response.isEmpty()) {
                return result
            }
            val parser = SendMailResponseParser(getResponseStream(response))
            parser.parse()
            setStatus(parser.getStatus())
        } catch (e: CommandStatusException) {
            setStatus(e.status)
            if (CommandStatusException.CommandStatus.isAlreadySent(e.status)) {
                Logger2.error(LOG_TAG, "Message was previously sent!")
            } else {
                throw e
            }
        } catch (e: IOException) {
            syncResult?.let { it.stats.numIoExceptions++ }
            Logger2.errorWithThrowable(LOG_TAG, e, "An exception occurred while sending Exchange mail")
            result = 2
        } finally {
            try {
                messageStream?.close()
            } catch (ignored: IOException) {
            }
        }
        return result
    }

    /** Runs the operation and maps its result to the outbox result. */
    open fun execute(result: SyncResult?): Int = mapToSendResult(runSyncHandler(result))

    fun perform(syncResult: SyncResult?): Int? = execute(syncResult)

    /** The server's send status, recorded by [parseResponse]. */
    fun getMessageFlags(): Int? = getStatus()

    private fun mapToSendResult(status: Int): Int {
        if (status >= 1) {
            return status
        }
        return when (status) {
            ERROR_MESSAGING, ERROR_THROTTLED, ERROR_CERTIFICATE, ERROR_IO -> 8
            ERROR_ATTACHMENT_TOO_LARGE, ERROR_SEND_QUOTA_EXCEEDED, ERROR_INSUFFICIENT_STORAGE, ERROR_NOT_FOUND -> 4
            else -> 2
        }
    }

    companion object {
        private const val SEND_MAIL = "SendMail"
        private const val SMART_FORWARD = "SmartForward"
        private const val SMART_REPLY = "SmartReply"
        private const val SAVE_IN_SENT_PARAM = "&SaveInSent=T"
        private const val RFC822_MIME_TYPE = "message/rfc822"
        private const val TIMEOUT_MILLIS = 15 * 60 * 1000L
    }
}
