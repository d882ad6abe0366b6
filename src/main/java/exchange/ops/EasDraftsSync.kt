/*
 * Uploads one pending saved-draft operation for an account to the Exchange ActiveSync server and
 * turns its failures into stored failure text, a notification and a preference flag. runSync takes
 * the first pending SaveDraftOperation into `message`, runs the inherited sync handler, and asks
 * for another run while operations remain. writeRequest looks up the draft's message row and
 * writes it in client-id or server-id form, with addresses, subject, flags, body and attachment
 * changes. writeDraftFields stores the draft's subject in `subject`, which the failure text reads,
 * so a failure reported before any row is written carries an empty subject.
 */
package exchange.ops

import android.content.ContentUris
import android.content.Context
import android.content.SyncResult
import android.database.Cursor
import android.net.Uri
import android.text.TextUtils
import annotation2.Keep2
import app.archive.AttachmentUtils
import app.archive.RecipientFormatter
import app.di4.AppComponent
import app.email.util.ConversationNotifier
import app.event.WbxmlRequestBuilder
import logging.Logger
import com.jalvidor.common.logging.LogTags
import com.jalvidor.email.R
import com.jalvidor.email.prefs.EmailPreferences
import com.jalvidor.emailcommon.provider.Account
import com.jalvidor.emailcommon.provider.AddAttachmentOperation
import com.jalvidor.emailcommon.provider.DeleteAttachmentOperation
import com.jalvidor.emailcommon.provider.EmailContent
import com.jalvidor.emailcommon.provider.Mailbox
import com.jalvidor.emailcommon.provider.ProviderOperation
import com.jalvidor.emailcommon.provider.SaveDraftOperation
import com.jalvidor.exchange.AttachmentReadException
import com.jalvidor.exchange.CommandStatusException
import com.jalvidor.exchange.ProtocolErrorException
import com.jalvidor.exchange.adapter.DraftSyncParser
import com.jalvidor.exchange.adapter.Parser
import com.jalvidor.unified.ui.VersionConstants
import com.jalvidor.exchange.scheduler.EasCommand
import java.io.ByteArrayInputStream
import java.io.IOException
import java.io.InputStream

// Numeric arguments passed to the serializer are WBXML tag tokens.
// Failure codes: -1 too many attempts, -2 attachment too large, -3 attachment could not be read.
class EasDraftsSync(context: Context, account: Account, mailbox: Mailbox, syncKey: String, windowSize: Int, dataSetId: Int)
    : HtmlRalbeNix(context, account, mailbox, syncKey, windowSize, dataSetId) {

    /**
     * Operation handled in this run, set by runSync to the first pending one or null; when null,
     * writeRequest writes only the outer element and reportFailure records nothing on an
     * operation.
     */
    @Keep2
    var message: SaveDraftOperation? = null

    /**
     * Holds the subject of the last draft row written, or "" until writeDraftFields runs.
     */
    @Keep2
    var subject = ""

    companion object {
        @Keep2
        val logTag: String = LogTags.prefixTag("SYNC_DRAFTS")
    }

    @Keep2(otherwise = 4)
    @Throws(IOException::class)
    override fun writeRequest(serializer: WbxmlRequestBuilder) {

        serializer.startTag(22)
        if (message != null) {
            // Counting the attempt before anything is written lets hasExceededMaxExecutions in
            // handleException see this try even when writing throws.
            message!!.markExecutionAttempt(mContext)
            val emailMessage = contentResolver.query(
                    ContentUris.withAppendedId(EmailContent.EmailMessage.CONTENT_URI, message!!.messageKey),
                    AppContext.getProjection(),
                    null,
                    null,
                    null)
            // A null cursor leaves only the outer element; use closes the cursor after every
            // returned row has been written.
            emailMessage?.use { cursor ->
                while (cursor.moveToNext()) {
                    // The server id is checked first, so a draft that has both ids is written in
                    // server-id form; only with neither is the operation saved through
                    // saveWithRelated and nothing written for the row.
                    when {
                        EmailContent.EmailMessage.isServerId(message!!.mSrcServerId) -> writeServerIdDraft(serializer, cursor, message!!.mSrcServerId)
                        !TextUtils.isEmpty(message!!.clientId) -> writeClientIdDraft(serializer, cursor, message!!.clientId!!)
                        else -> {
                            Logger.debug(logTag, "No client or server id. Discarding this operation.")
                            message!!.saveWithRelated(mContext)
                        }
                    }
                }
            }
        }

        // Closes the element opened before the null check, so it is closed even when there is no
        // operation.
        serializer.end()
    }

    @Keep2
    override fun failOnLargeAttachment(syncResult: SyncResult?): Int {
        // Reports code -2 on the operation before deferring to the base, whose return value is
        // passed through unchanged.
        Logger.debug(logTag, "Message cannot be synced due to large attachments. Marking message failed")
        reportFailure(-2)
        return super.failOnLargeAttachment(syncResult)
    }

    @Throws(IOException::class)
    private fun writeAttachment(serializer: WbxmlRequestBuilder, operation: AddAttachmentOperation) {
        // The operation's value2 is used as the attachment id; with no matching record, or no
        // stream to read, nothing is written for this attachment.
        val attachment = EmailContent.Attachment.restoreWithId(mContext, operation.value2)

        if (attachment != null) {
            val inputStream = openAttachmentStream(attachment)

            if (inputStream != null) {
                serializer.startTag(1116)
                serializer.tag(1118, operation.clientId)
                serializer.startTag(1119).opaque(inputStream, inputStream!!.available()).end()
                serializer.tag(1104, attachment.mFileName)
                serializer.tag(1111, attachment.mimeType)
                // All attachments associated with a draft are inline
                serializer.tag(1106, "1")
                // The stream is closed after its bytes are written and before the attachment
                // element is closed.
                inputStream!!.close()
                serializer.end()
            }
        }
    }

    @Throws(IOException::class)
    private fun writeMessageParts(serializer: WbxmlRequestBuilder, messageKey: Long) {
        // The wrapper element is written even when both lists are empty, so the request then holds
        // an empty element.
        serializer.startTag(1102)

        // Write the 'add' operations
        var operations: List<AddAttachmentOperation> = AddAttachmentOperation.queryOperations(mContext, messageKey)
        for (operation in operations) {
            writeAttachment(serializer, operation)
        }

        // Each list is passed to startOperations only after all of its entries have been written.
        ProviderOperation.startOperations(mContext, operations)

        // Write the removal clean up operations
        val deleteOperations = DeleteAttachmentOperation.listByMessageKey(mContext, messageKey)
        for (operation in deleteOperations) {
            writeQuote(serializer, operation)
        }

        ProviderOperation.startOperations(mContext, deleteOperations)
        serializer.end()
    }

    private fun writeBody(serializer: WbxmlRequestBuilder, messageKey: Long) {
        // A preference of "1" selects the plain-text body and any other value the HTML body; the
        // value itself is written as the body type.
        val bodyType = baseTypePreference
        serializer.startTag(1098)
        serializer.tag(1094, bodyType)

        val body: String?
        if (bodyType == "1") {
            body = EmailContent.MessageDetails.getTextBody(mContext, messageKey)
        } else {
            body = EmailContent.MessageDetails.getHtmlBody(mContext, messageKey)
        }
        // A missing body is written as an empty string, so the body data element is always
        // present.
        serializer.tag(1099, body?: "")
        serializer.end()
    }


    /**
     * Writes one delete operation as an element holding only its location.
     */
    private fun writeQuote(serializer: WbxmlRequestBuilder, quote: DeleteAttachmentOperation) {
        serializer.startTag(1117)
        serializer.tag(1105, quote.location)
        serializer.end()
    }

    @Throws(AttachmentReadException::class)
    private fun openAttachmentStream(attachment: EmailContent.Attachment): InputStream? {
        // Sources are tried in order: in-memory content, then cached file URI, then content URI;
        // null or blank URIs are skipped.
        if (attachment.content != null) {
            return ByteArrayInputStream(attachment.content)
        }

        if (!attachment.getCachedFileUri().isNullOrBlank()) {
            return openFileUri(attachment.getCachedFileUri()!!, attachment.mFileName)
        }

        if (!attachment.getContentUri().isNullOrBlank()) {
            return openFileUri(attachment.getContentUri()!!, attachment.mFileName)
        }

        // A null stream means no attachment tag is written
        return null
    }

    @Throws(AttachmentReadException::class)
    private fun openFileUri(uriString: String, fileName: String): InputStream? {
        val uri = Uri.parse(uriString)
        // Only SecurityException is converted, into AttachmentReadException carrying the file
        // name, which handleException reports as -3 with that name; other exceptions pass through.
        return try {
            AttachmentUtils.openAttachmentStream(uri)
        } catch (ex: SecurityException) {
            Logger.wtfWithThrowable(logTag, "We do not have permissions to read file with uri %s", arrayOf(uriString, ex))
            throw AttachmentReadException(fileName)
        }
    }

    private fun getFailureMessage(errorCode: Int, attachmentName: String): String {
        // The attachment name is used only for -3; -1 and any other code, such as a protocol
        // status from handleCommandStatus, get the generic text with the code as a number.
        return when (errorCode) {
            -2 -> mContext.getString(R.string.draft_fail_attach_too_big, RecipientFormatter.formatSubject(subject))
            -3 -> mContext.getString(R.string.draft_fail_attachment_read_error, RecipientFormatter.formatSubject(subject), attachmentName)
            else -> mContext.getString(R.string.draft_fail_generic, RecipientFormatter.formatSubject(subject), errorCode.toString())
        }
    }

    private fun getFailureResId(errorCode: Int): Int {
        // Uses the same code mapping as getFailureMessage, so the notification matches the stored
        // text.
        return when (errorCode) {
            -2 -> R.string.draft_attachment_too_large_content
            -3 -> R.string.draft_attachment_read_error
            else -> R.string.draft_failed_generic_content
        }
    }

    private fun sanitizeAddresses(rawAddresses: String?): String {
        return if (rawAddresses == null) "" else rawAddresses.replace(",", ";")
    }

    /**
     * Only recording the text depends on `message`; the notification for the account, the event
     * and the preference flag are produced even when it is null.
     */
    fun reportFailure(errorCode: Int, attachmentName: String = "") {
        val failureMessage = getFailureMessage(errorCode, attachmentName)
        message?.recordFailure(mContext, failureMessage)

        // Update notification
        ConversationNotifier.getInstance(mContext).showDraftFailure(account.id, getFailureResId(errorCode))

        AppComponent.get().getEventBus().post(VersionConstants())

        EmailPreferences.getInstance(mContext).draftSyncFailed = true
    }

    override fun handleError(e: Throwable, cmd: EasCommand): Int {
        // Routes through handleException, which ends in the base handleError, so the base handling
        // still applies after the draft-specific reports.
        return handleException(e, cmd)
    }

    fun handleException(exception: Throwable, cmd: EasCommand): Int {
        // The two checks are independent: a read failure on an operation past its attempt limit
        // reports twice, first -1 and then -3.
        if (message?.hasExceededMaxExecutions() == true) {
            reportFailure(-1)
        }

        if (exception is AttachmentReadException) {
            reportFailure(-3, exception.fileName)
        }

        return super.handleError(exception, cmd)
    }

    override val syncTypeName: String
        @Keep2(otherwise = 4)
        get() = "DraftSync"

    override fun handleCommandStatus(exception: CommandStatusException, cmd: EasCommand): Int {
        if (exception is ProtocolErrorException) {
            Logger.errorWithThrowable(logTag, exception, "Protocol error in the message being upsynced. Discarding it")
            // The server status is passed as the error code, so the user sees the generic text
            // with that status, and the base handling is skipped.
            reportFailure(exception.status)
            return -14
        }

        return super.handleCommandStatus(exception, cmd)
    }

    override fun runSync(syncResult: SyncResult?): Int {
        // Only one operation is handled per run; firstOrNull leaves `message` null when none is
        // pending.
        message = SaveDraftOperation.getPendingForAccount(mContext, account.id).firstOrNull()

        val resultCode = runSyncHandler(syncResult)
        // A nonzero result is returned unchanged even if operations remain.
        return if (resultCode == 0 && SaveDraftOperation.getPendingForAccount(mContext, account.id).isNotEmpty()) {
            1    // We should continue the sync if more operations still exist after this run.
        } else {
            resultCode
        }
    }

    @Keep2
    @Throws(IOException::class)
    override fun createParser(inputStream: InputStream): Parser {
        // isHtmlMail is handed to the parser that reads the server's response.
        return DraftSyncParser(mContext, contentResolver, inputStream, mailbox, account, isHtmlMail)
    }

    override fun equals(other: Any?): Boolean {
        if (other === this)
            return true
        // canEqual keeps equality symmetric with subclasses; `message` and `subject` are not
        // compared, so equality rests on the base fields and this type.
        return other is EasDraftsSync && other.canEqual(this) && super.equals(other)
    }

    override fun canEqual(other: Any?): Boolean = other is EasDraftsSync

    override fun hashCode(): Int {
        // Every instance yields "DraftSync" here, so the hash stays consistent with equals.
        return HashUtils.combineHash(syncTypeName, super.hashCode())
    }

    @Throws(IOException::class)
    private fun writeClientIdDraft(serializer: WbxmlRequestBuilder, cursor: Cursor, clientId: String) {
        // Same field block as writeServerIdDraft, differing only in the wrapper and id elements;
        // the two end() calls close the inner element and then the wrapper.
        serializer.startTag(7)
        serializer.tag(12, clientId)
        serializer.startTag(29)
        writeDraftFields(serializer, cursor)
        serializer.end().end()
    }

    private fun writeFlags(wbxmlSerializer: WbxmlRequestBuilder, priority: Int) {
        // A priority of exactly 1 writes a flag element holding "2" and "FollowUp"; any other
        // value writes an empty flag element.
        if (priority == 1) { // Values needed by EAS
            wbxmlSerializer.startTag(186).tag(187, "2")
            wbxmlSerializer.tag(189, "FollowUp")
            wbxmlSerializer.end()
        } else {
            wbxmlSerializer.emptyTag(186)
        }
    }

    @Throws(IOException::class)
    private fun writeDraftFields(serializer: WbxmlRequestBuilder, cursor: Cursor) {
        // Column positions follow AppContext.getProjection(): 0 message id, 1 to 3 address lists,
        // 4 subject, 5 priority, 6 an integer written as text.
        serializer.tag(150, sanitizeAddresses(cursor.getString(1)))
        serializer.tag(151, sanitizeAddresses(cursor.getString(2)))
        serializer.tag(1430, sanitizeAddresses(cursor.getString(3)))
        // The subject is stored before it is written, so a failure later in this row is reported
        // with it.
        subject = cursor.getString(4) ?: ""
        serializer.tag(148, subject)
        serializer.tag(149, cursor.getInt(6).toString())
        writeFlags(serializer, cursor.getInt(5))
        writeBody(serializer, cursor.getLong(0))
        writeMessageParts(serializer, cursor.getLong(0))
    }

    @Throws(IOException::class)
    private fun writeServerIdDraft(serializer: WbxmlRequestBuilder, cursor: Cursor, serverId: String) {
        serializer.startTag(8)
        serializer.tag(13, serverId)
        serializer.startTag(29)
        writeDraftFields(serializer, cursor)
        serializer.end().end()
    }



}
