package exchange.ops

import android.content.ContentValues
import android.content.Context
import android.content.SyncResult
import androidx.annotation.VisibleForTesting
import app.archive.AttachmentUtils
import app.event.WbxmlRequestBuilder
import com.jalvidor.emailcommon.provider.Account
import com.jalvidor.emailcommon.provider.EmailContent.Attachment
import com.jalvidor.exchange.CommandStatusException
import com.jalvidor.exchange.adapter.BodyMimeParser
import com.jalvidor.exchange.EasResponse as HttpResponse
import org.apache.http.HttpEntity
import java.io.IOException
import java.util.Objects

/**
 * [EasOperation] for performing an EAS ItemOperations command for a server side Save As
 * EML operation on an email attachment.
 */
class SaveAttachmentEmlOperation(context: Context, account: Account, private val msgServerId: String,
                                 private val mailboxId: String,
                                 private val attachment: Attachment):
        EasOperation(context, account, 5) {

    /**
     * Kept as a property because the constructor parameter is needed again in parseResponse, after
     * the request has been sent.
     */
    private val operationContext: Context = context

    companion object {
        /**
         * JvmStatic lets Java callers use saveAsEml without going through Companion. It returns
         * true only for a result of 0, which parseResponse returns after writing the data and
         * updating the flags.
         */
        @JvmStatic
        fun saveAsEml(context: Context, account: Account, msgServerId: String, mailboxId: String,
                      attachment: Attachment): Boolean = SaveAttachmentEmlOperation(context, account, msgServerId,
                        mailboxId, attachment).runSyncHandler(null) == 0
    }

    override fun getCommandName(): String  = "ItemOperations"

    override fun getOperationName(): String  = "SaveAsEmlAttachment"

    /**
     * Creates the [HttpEntity] fetching the message [msgServerId] from the mailbox [mailboxId].
     */
    @Throws(IOException::class)
    override fun createRequestBody(): HttpEntity{
        // Each endTag closes the most recently opened tag, so the four endTag calls must match the
        // four startTag calls in reverse order.
        return with (WbxmlRequestBuilder()){
            startTag(1285) //itemoperations
                    .startTag(1286) //fetch
            stringTag(1287, "Mailbox")
            stringTag(13, msgServerId)
            stringTag(18, mailboxId)
            startTag(1288) //options
            stringTag(34, "2")
            startTag(1093) //bodyPreference
            stringTag(1094, "4")
            endTag() //bodyPreference
                    .endTag() //options
                    .endTag() //fetch
                    .endTag() //itemOperations
            // Called inside the with block, so this is the builder holding the finished document.
            toHttpEntity(this)
        }
    }

    /**
     * Parse out the response.  If everything is successful we write the resulting data
     * from the response to a file associated with the [attachment] we are handling.
     */
    @Throws(IOException::class, CommandStatusException::class)
    @VisibleForTesting(otherwise = VisibleForTesting.PROTECTED)
    override fun parseResponse(response: HttpResponse, result: SyncResult?): Int {
        // The !! throws NullPointerException when the response has no stream, instead of returning
        // a result code.
        val mimeParser = BodyMimeParser(response.inputStream!!)
        // An empty response, or a null body, yields -10 without touching the attachment file or
        // its database row.
        return if (mimeParser.hasMoreData()) {
            // The return 0 inside the lambda returns from parseResponse itself, so the -10
            // fallback applies only when the body is null.
            mimeParser.body?.toByteArray()?.inputStream()?.let {
                it ->

                AttachmentUtils.saveEmailAttachment(operationContext, it, attachment)

                // Clear the two lowest flag bits now that the data has been saved
                val flags = attachment.flags and 3.inv()

                // The row is updated after the save call, so an exception from the save leaves the
                // stored flags unchanged.
                val cv = ContentValues(1)
                cv.put("flags", flags)
                operationContext.contentResolver.update(attachment.uri, cv, null, null)
                return 0
            } ?: -10
        }else
            return -10
    }

    /**
     * Two operations for the same account, message, mailbox and attachment compare equal. hashCode
     * uses the same fields to keep the equals and hashCode contract.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        val that = other as? SaveAttachmentEmlOperation ?: return false
        return Objects.equals(accountId, that.accountId) && Objects.equals(msgServerId, that.msgServerId) && Objects.equals(mailboxId, that.mailboxId) && Objects.equals(attachment, that.attachment)
    }

    override fun hashCode(): Int = Objects.hash(accountId, msgServerId, mailboxId, attachment)
}
