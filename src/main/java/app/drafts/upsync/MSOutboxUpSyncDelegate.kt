/*
 * Sends one outbox message for an Exchange account, choosing a route for each message. upSync
 * stores the sync data and starts a MessageSender whose transmit callback calls dispatchOutgoing
 * for every message in the pass. dispatchOutgoing checks for a sent folder, then tries the TORTERO
 * send route for new messages or the respond route for replies and forwards, and falls back to EWS
 * commands. On the EWS path a new message gets a fresh EmailMessage, while a reply or forward is
 * created on the server from the bound referred message and saved to the sent folder; either way
 * local content is converted into it and sent. The sending flag is set by the TORTERO routes and
 * read in transmit to decide whether the stored send operation is deleted after success.
 */
package app.drafts.upsync

import android.content.SyncResult
import android.util.Pair
import androidx.annotation.VisibleForTesting
import attachment.AttachmentStreams
import com.jalvidor.emailcommon.provider.EmailContent
import com.jalvidor.emailcommon.provider.Mailbox
import com.jalvidor.emailcommon.provider.ProviderOperation
import com.jalvidor.emailcommon.provider.SendMailOperation
import com.jalvidor.exchange.ews.convert.mail.EmailMessageParseException
import com.jalvidor.exchange.ews.handler.mail.AttachmentLoadException
import ews.model.EwsFolder
import com.jalvidor.msprotocols.models.mail.ImportanceTORTERO
import ews.command.EwsBaseCommand
import ews.command.EwsBindToItems
import ews.command.LoadPropertiesForItems
import ews.convert.EwsLocalMessageConverter
import attachments.tortero.RecipientTORTERO as EmailRecipient
import attachments.tortero.ForwardMessageTORTERO
import attachments.tortero.AttachmentTORTERO as MessageAttachment
import attachments.tortero.ReplyMessageTORTERO
import attachments.tortero.SendMail as SendMessage
import exchange.ews.command.SyncParserBase
import app.attachment.EntityOptions
import app.attachment.TempFileStore
import javax.inject.Inject
import kotlinx.coroutines.runBlocking
import app.logging11.Logger2
import app.logging11.Redactor
import com.jalvidor.unified.providers.Address as EmailAddressParser
import ews.mail.command.EwsSaveResponseMessageCommand
import mailcommands.EwsSendCommand
import microsoft.exchange.webservices.data.core.PropertySet
import microsoft.exchange.webservices.data.core.enumeration.misc.error.ServiceError
import microsoft.exchange.webservices.data.core.service.item.EmailMessage
import microsoft.exchange.webservices.data.core.service.response.ResponseMessage
import microsoft.exchange.webservices.data.core.service.schema.ItemSchema
import microsoft.exchange.webservices.data.property.complex.AttachmentCollection
import microsoft.exchange.webservices.data.property.complex.FolderId
import microsoft.exchange.webservices.data.property.complex.ItemId
import ews.mail.basicPropertySet
import app.ralbenix.EwsResult
import app.routing.ExchangeApiRouter
import app.routing.TransportApi
import exchange.sync.MessageSender
import app.mail.store.AccountSettingsResolver
import app.availability.CommonProtAPIAccount as AccountSettings
import app.availability.ItemInfo

/**
 * Sends one outbox message. New messages and replies or forwards may go through the TORTERO route,
 * and everything else goes through EWS. Result codes: 1 is success, 2 means no sent folder, 111 is
 * a general failure, 10001 is a SendAs denial, 10002 is a build or convert failure, and 10003
 * means the referred message is missing.
 */
class MSOutboxUpSyncDelegate @Inject constructor() : SyncParserBase() {

    /**
     * Assigned by upSync before the outbox pass starts; createEmailMessage casts it to EwsFolder
     * to reach the EWS service, so it must be set before any EWS send of a new message.
     */
    @VisibleForTesting
    lateinit var syncData: ItemInfo

    // Set when the message went out through the TORTERO route
    private var sending = false

    // The mailbox the EWS commands are anchored at (EwsBaseCommand.getExchangeService resets the anchor mailbox to it).
    private val impersonatedAddress: String?
        get() = anchorEmail

    /**
     * The return value is true whatever happens to individual messages; per-message outcomes reach
     * the caller only through the Pair returned by transmit.
     */
    fun upSync(syncData: ItemInfo): Boolean {

        this.syncData = syncData
        // Uses a fresh SyncResult and the inherited priority, and sends every queued message
        // through the handler built below.
        createSyncResultHandler().sendOutbox(SyncResult(), priority)
        return true
    }

    /**
     * Building the payload comes first, so an attachment read failure ends with 111 before account
     * settings are resolved or any request is made.
     */
    @VisibleForTesting
    fun sendViaTORTERO(message: EmailContent.Message, api: TransportApi): Int {
        val acctHash = Redactor.redactEmail(account.emailAddress)

        val payload = try {
            buildTorteroRequest(message)
        } catch (e: AttachmentLoadException) {
            Logger2.error(LOG_TAG, "sendViaTORTERO aborted for account $acctHash: ${e.message}")
            return 111
        }

        val accountSettings: AccountSettings = AccountSettingsResolver.resolve(account)

        Logger2.info(LOG_TAG, "sendViaTORTERO start for account $acctHash")

        // runBlocking holds the calling sync thread until the request completes.
        val result = runBlocking { api.countFolders(
            accountSettings,
            payload
        ) }

        // Only a result of exactly 0 counts as success; every other value becomes the general
        // failure code.
        if (result == 0) {
            // Nothing from the response is stored on the local message here.
            Logger2.info(LOG_TAG, "sendViaTORTERO success for account $acctHash; no server-id persisted (202)")
            return 1
        }
        Logger2.error(LOG_TAG, "sendViaTORTERO failed for account $acctHash; result=$result")
        return 111
    }

    /**
     * The to list is always present (a missing address string parses as empty), while cc and bcc
     * stay null when the message has no such field.
     */
    @VisibleForTesting
    fun buildTorteroRequest(message: EmailContent.Message): SendMessage {
        val to = EmailAddressParser.parse(message.to ?: "")
            .map { EmailRecipient(
                it.address,
                it.personal,
            ) }

        val cc = message.cc
            ?.let { EmailAddressParser.parse(it).map { r -> EmailRecipient(r.address, r.personal) } }

        val bcc = message.bcc
            ?.let { EmailAddressParser.parse(it).map { r -> EmailRecipient(r.address, r.personal) } }

        val details = EmailContent.MessageDetails.restoreWithMessageId(context, message.id)
        // The body prefers the message html, then its text, then the stored details html, then the
        // details text.
        val body = (message.html
            ?: message.text
            ?: details?.htmlContent
            ?: details?.textContent)
        // isHtml depends only on whether either html source exists, not on which value became the
        // body: html null, text "Hi" and details html "<p>Hi</p>" give body "Hi" with isHtml true.
        val isHtml = !(message.html == null && details?.htmlContent == null)

        val (classification, downgrade) = resolveClassificationHeaders(message, account.emailAddress)

        // A blank body is sent as null, and the attachment list is null when the message has none.
        return SendMessage(
            to,
            cc,
            bcc,
            message.subject,
            body?.takeIf { it.isNotBlank() },
            isHtml,
            loadAttachments(message),
            true,
            message.importance.toImportance(),
            classification,
            downgrade,
        )
    }

    /**
     * Maps the stored importance code: 2 gives High, 0 gives Low, and 1 or anything else gives
     * Normal.
     */
    private fun Int.toImportance(): ImportanceTORTERO = when (this) {
        2 -> ImportanceTORTERO.High
        0 -> ImportanceTORTERO.Low // 0 == LOW
        else -> ImportanceTORTERO.Normal // any other value
    }

    /**
     * Returning null lets dispatchOutgoing try the next route; this happens for replies and
     * forwards and when no "mail_send" API resolves for the account.
     */
    private fun trySend(message: EmailContent.Message): Int? {
        if (!message.isForward && !message.isReply && !message.isReplyAll) {
            val api = commonProtocol.resolveApi("mail_send", account = account) ?: return null
            // The flag is set before the send, so it stays true even when sendViaTORTERO returns
            // 111.
            sending = true
            return sendViaTORTERO(message, api)
        }
        return null
    }

    /**
     * Null again means try the next route: for new messages, or when no "mail_respond" API
     * resolves, in which case a reply or forward falls through to sendReplyOrForward.
     */
    private fun tryRespond(message: EmailContent.Message): Int? {
        if (!message.isForward && !message.isReply && !message.isReplyAll) {
            return null
        }
        val api = commonProtocol.resolveApi("mail_respond", account = account) ?: return null
        sending = true
        return respondViaTORTERO(message, api)
    }

    /**
     * Forwards carry full recipient lists and refer to the original attachments by location, while
     * replies carry only subject, body, the reply-all flag, attachments and importance. Body and
     * isHtml follow the same rule as buildTorteroRequest. Forwards go through countItems and
     * replies through getItemCount.
     */
    @VisibleForTesting
    fun respondViaTORTERO(message: EmailContent.Message, api: TransportApi): Int {
        val refMessage = findReferredMessage(message)
        val refServerId = refMessage?.serverId
        // A referred message stored without a server id cannot be answered through TORTERO, so it is
        // treated like a missing one (10003).
        if (refMessage == null || refServerId == null) {
            Logger2.warn(LOG_TAG, "Respond skipped: ref message not found for account " + Redactor.redactEmail(account.emailAddress))
            return 10003
        }

        val accountSettings: AccountSettings = AccountSettingsResolver.resolve(account)

        val details = EmailContent.MessageDetails.restoreWithMessageId(context, message.id)
        val body = (message.html
            ?: message.text
            ?: details?.htmlContent
            ?: details?.textContent)
        val isHtml = !(message.html == null && details?.htmlContent == null)

        val result = try {
            if (message.isForward) {
                val to = EmailAddressParser.parse(message.to ?: "").map { EmailRecipient(it.address, it.personal) }
                val cc = message.cc?.let { EmailAddressParser.parse(it).map { r -> EmailRecipient(r.address, r.personal) } }
                val bcc = message.bcc?.let { EmailAddressParser.parse(it).map { r -> EmailRecipient(r.address, r.personal) } }
                // attachments of the referred message are sent by id
                val referencedIds = EmailContent.Attachment.restoreAttachmentsWithMessageId(context, refMessage.id)
                    .mapNotNull { it.location }
                    .toSet()
                // Passing referencedIds makes matching draft attachments go as references: if the
                // referred message has an attachment with location "A1" and the draft has that one
                // plus a new local file, the first is sent with serverAttachmentId "A1" and no
                // bytes, the second is read in full.
                val forward = ForwardMessageTORTERO(
                    refServerId,
                    to,
                    cc,
                    bcc,
                    message.subject,
                    body,
                    isHtml,
                    loadAttachments(message, referencedIds),
                    message.importance.toImportance(),
                )
                runBlocking { api.countItems(accountSettings, forward) }
            } else {
                val reply = ReplyMessageTORTERO(
                    refServerId,
                    message.subject,
                    body,
                    isHtml,
                    message.isReplyAll,
                    loadAttachments(message),
                    message.importance.toImportance(),
                )
                runBlocking { api.getItemCount(accountSettings, reply) }
            }
        } catch (e: AttachmentLoadException) {
            // Reached when loadAttachments throws while building either the forward or the reply
            // request.
            Logger2.error(LOG_TAG, "Respond aborted (refServerId=${Redactor.redactNullableString(refServerId)}): ${e.message}")
            return 111
        }

        // As in sendViaTORTERO, only 0 counts as success.
        if (result == 0) {
            Logger2.info(LOG_TAG, "Respond success (refServerId=${Redactor.redactNullableString(refServerId)}); no server-id persisted (202)")
            return 1
        }
        Logger2.error(LOG_TAG, "Respond failed (refServerId=${Redactor.redactNullableString(refServerId)}); result=$result")
        return 111
    }

    /**
     * Returns null rather than an empty list when the message has no attachments. Each attachment
     * without a matching reference is read fully into memory. Any read failure, including a null
     * stream, is logged and rethrown as AttachmentLoadException, so the whole send aborts and no
     * partial list is returned.
     */
    @Throws(AttachmentLoadException::class)
    private fun loadAttachments(
        message: EmailContent.Message,
        referencedIds: Set<String> = emptySet(),
    ): List<MessageAttachment>? {
        val attachments = EmailContent.Attachment.restoreAttachmentsWithMessageId(context, message.id)
        if (attachments.isEmpty()) {
            return null
        }
        return attachments.map { attachment ->
            val remoteId = attachment.location
            if (remoteId != null && referencedIds.contains(remoteId)) {
                // referenced by id, without content
                MessageAttachment(
                    attachment.fileName ?: "attachment",
                    attachment.mimeType,
                    null,
                    attachment.size.toInt(),
                    serverAttachmentId = remoteId,
                )
            } else {
                val bytes = try {
                    val stream = app.mail.rfc822.Rfc822Output.openAttachmentStream(context, attachment)
                        ?: throw AttachmentLoadException("Null attachment input stream for " + attachment.fileName)
                    stream.use { it.readBytes() }
                } catch (e: AttachmentLoadException) {
                    Logger2.error(LOG_TAG, "Failed to read attachment " + attachment.fileName + ": " + e.message)
                    throw e
                } catch (e: Exception) {
                    Logger2.error(LOG_TAG, "Failed to read attachment " + attachment.fileName + ": " + e.message)
                    throw AttachmentLoadException("Failed to read attachment " + attachment.fileName, e)
                }
                // The size sent is the number of bytes actually read, not the stored size.
                MessageAttachment(attachment.fileName ?: "attachment", attachment.mimeType, bytes, bytes.size)
            }
        }
    }

    @VisibleForTesting
    fun dispatchOutgoing(message: EmailContent.Message): Int {
        // The same delegate handles every message of one transmit pass, so the flag is cleared
        // here. Otherwise a TORTERO success on an earlier message would make a later EWS send look
        // like a TORTERO one.
        sending = false
        val sentFolderId = this.sentFolderId
        // This check runs before any route is tried, so a missing sent folder returns 2 even for
        // messages that would go through TORTERO.
        if (sentFolderId == null) {
            Logger2.warn(LOG_TAG, "Sent folder not found for account ${message.accountKey}")
            return 2
        }
        // trySend accepts only new messages and tryRespond only replies and forwards, so at most
        // one TORTERO route runs for a message; a null from both leads to the EWS routes below.
        trySend(message)?.let { return it }
        tryRespond(message)?.let { return it }
        // Reached for replies and forwards when no respond API is available.
        if (message.isForward || message.isReply || message.isReplyAll) {
            return sendReplyOrForward(message, sentFolderId)
        }
        // A new message that did not go through TORTERO is built from scratch on the folder's EWS
        // service.
        return sendEwsMessage(message, createEmailMessage(), sentItemsFolderId = sentFolderId)
    }

    /**
     * Binds with only the id and attachments properties. Success needs at least one returned item,
     * and the first is cast to EmailMessage; any other outcome logs and returns 111 with a null
     * item.
     */
    @VisibleForTesting
    fun bindEmailMessage(itemId: ItemId): kotlin.Pair<Int, EmailMessage?> {

        val propertySet = PropertySet(
            ItemSchema.Id,
            ItemSchema.Attachments
        )

        val result = this.execute(EwsBindToItems(listOf(itemId),
                                                propertySet,
                                                account.id,
                                                impersonationAddress = impersonatedAddress))
        if (result.isSuccessful && result.value?.size?:0 > 0) {
            return 1 to (result.value!![0].item as EmailMessage)
        }
        else {
            Logger2.error(LOG_TAG, "Bind to EmailMessage failed with serviceError ${result.serviceError}, " +
                    "status ${result.getStatusCode()}.")
            return 111 to null
        }
    }

    /**
     * Loads basicPropertySet onto the given message object, returning 1 on success and 111
     * otherwise.
     */
    @VisibleForTesting
    fun loadProperties (ewsMsg: EmailMessage): Int {
        val result = this.execute(LoadPropertiesForItems(
            listOf(ewsMsg),
            basicPropertySet,
            account.id,
            impersonatedAddress = this.impersonatedAddress))

        if (result.isSuccessful) {
            return 1
        } else {
            Logger2.error(LOG_TAG, "Load properties failed with serviceError ${result.serviceError}, "
                        + "status ${result.getStatusCode()}.")
            return 111
        }
    }

    /**
     * Saves the server-built reply or forward into the sent folder and returns the saved message,
     * or 111 with null on failure or an empty value.
     */
    private fun saveResponseMessage(message: ResponseMessage, sentItemFolderId: FolderId): kotlin.Pair<Int, EmailMessage?> {
        val result = this.execute(EwsSaveResponseMessageCommand(message,
                                                                account.id,
                                                                sentItemsFolderId = sentItemFolderId))
        if(result.isSuccessful && result.value != null) {
            return 1 to result.value
        }
        else {
            Logger2.error(LOG_TAG, "Save ResponseMessage failed with serviceError ${result.serviceError}, " +
                    "status ${result.getStatusCode()}.")
            return 111 to null
        }
    }

    /**
     * useSave and the sent folder are passed to EwsSendCommand; success gives 1, and a failure
     * gives 10001 or 111 as checked below.
     */
    @VisibleForTesting
    fun sendEmail(ewsMsg: EmailMessage, useSave: Boolean, sentItemsFolderId: FolderId): Int {
        val result = this.execute(EwsSendCommand(ewsMsg, account.id, useSave, sentItemsFolderId, impersonatedAddress))
        if (result.isSuccessful) {
            return 1
        } else {
            // A SendAs denial gets its own error code.
            Logger2.debug( LOG_TAG, "Checking for equality ${result.serviceError} == " +
                    "${ServiceError.ErrorSendAsDenied}")
            if (result.serviceError == ServiceError.ErrorSendAsDenied) {
                return 10001
            } else {
                Logger2.error(LOG_TAG, "Send email failed with serviceError ${result.serviceError}, "
                        + "status ${result.getStatusCode()}.")
            }
            return 111
        }
    }

    /**
     * Returns null when the message has no references. With references ["a", "b"] only "b" is
     * looked up, by server id within the same account.
     */
    private fun findReferredMessage(message: EmailContent.Message): EmailContent.Message? {
        val references = message.getReferences(context)
        var referredMessage: EmailContent.Message? = null

        if (references != null && references.isNotEmpty()) {
            //assume the last reference is for the message we want to reply to
            referredMessage = EmailContent.Message.restoreWithServerId(context,
                message.accountKey,
                references[references.size - 1])
        }
        if (referredMessage == null) {
            Logger2.info(LOG_TAG, "Referred message is not found.")
        }
        return referredMessage
    }

    /**
     * Queried on every access, not cached; dispatchOutgoing reads it once per message into a local
     * value.
     */
    @get:VisibleForTesting
    val sentFolderId: FolderId?
        get() {
            // 5 is the sent mailbox type
            val sentMailbox = Mailbox.findByType(context, account.id, 5)
                ?: return null

            return FolderId(sentMailbox.serverId)
        }

    /**
     * Sends a reply or forward created on the server from the referred message.
     */
    private fun sendReplyOrForward(message: EmailContent.Message, sentItemsFolderId: FolderId): Int
    {
        // No local referred message gives 10003 before any EWS call is made.
        val referredMessage = findReferredMessage(message) ?: return 10003

        // A bind failure returns the bind status, which is 111.
        val (fetchStatus, refMessage) = bindEmailMessage(ItemId(referredMessage.serverId))
        if (refMessage == null) {
            return fetchStatus  //returns error code from load failure
        }

        var ewsResponseMsg : ResponseMessage
        try {
            // createReply() or createForward() may throw
            ewsResponseMsg = if (message.isForward) {
                refMessage.createForward()
            } else {
                refMessage.createReply(message.isReplyAll)
            }
        }
        catch (e: Exception) {
            Logger2.debug(LOG_TAG, "Handled exception from createForward() or createReply() call.")
            return 10002
        }

        // A save failure returns 111 from saveResponseMessage.
        val (saveStatus, saveMsg) = saveResponseMessage(ewsResponseMsg, sentItemsFolderId)
        if (saveMsg == null) {
            return saveStatus
        }

        // A forward loads the properties of the saved message first
        if (message.isForward) {
            val loadResult = loadProperties(saveMsg)
            if(loadResult != 1) return loadResult
        }

        //set the contents
        return sendEwsMessage(message, saveMsg, refMessage.attachments, sentItemsFolderId)
    }

    @VisibleForTesting
    fun createEmailMessage() : EmailMessage {
        // The cast throws ClassCastException when syncData does not implement EwsFolder.
        val ewsFolder = syncData as EwsFolder
        // The message is new and tied to the service of the folder behind syncData.
        return EmailMessage(ewsFolder.folder.service)
    }

    /**
     * convert fills ewsMsg from the local message. A parse failure closes the converter streams
     * and returns 10002; otherwise the streams are closed after the send result is known.
     */
    private fun sendEwsMessage(message: EmailContent.Message, ewsMsg: EmailMessage, refAttachments: AttachmentCollection? = null,
                               sentItemsFolderId: FolderId): Int {
        val converter = createConverter(message, ewsMsg, refAttachments)

        try {
            converter.convert()
        } catch (e: EmailMessageParseException) {
            converter.closeStreams()
            Logger2.info(LOG_TAG, "Failed to convert Message data to Ews EmailMessage data.", e)
            return 10002
        }

        // Forwarded S/MIME messages pass false as the save flag (always-encrypt is the account's S/MIME setting: the tree keeps it only there)
        val smimeForward = message.isForward &&
                (account.isSmimeAlwaysEncrypt || message.isSmime)

        // The save flag is true except for forwarded S/MIME: a forward on an always-encrypt
        // account passes false, while a plain reply passes true.
        val retVal = sendEmail(ewsMsg, !smimeForward, sentItemsFolderId)

        converter.closeStreams()
        return retVal
    }

    /**
     * Every EWS command in this class runs through this single call to the command manager's
     * executor.
     */
    @VisibleForTesting
    fun <R> execute(cmd: EwsBaseCommand<R>): EwsResult<R> {
        return ewsCommandMgr.executor().execute(cmd)
    }

    @VisibleForTesting
    fun createConverter(
        message: EmailContent.Message,
        ewsMsg: EmailMessage,
        refAttachments: AttachmentCollection? = null): EwsLocalMessageConverter {

        // The converter works against this delegate's mailbox.
        return EwsLocalMessageConverter(context, mailbox, message, ewsMsg, refAttachments)
    }

    /**
     * Each transmit call maps the dispatch code to a status of 1 for success and 2 otherwise, and
     * returns the raw code as the second element: a result of 10001 gives Pair(2, 10001).
     */
    private fun createSyncResultHandler() = object : MessageSender(context, account, mailbox) {
        override fun transmit(
            fileController: TempFileStore,
            message: EmailContent.Message,
            options: EntityOptions?,
            syncResult: SyncResult,
            nodeId: Int
        ): Pair<Int, Int> {
            val result = dispatchOutgoing(message)
            var status = 2
            if (result == 1) {
                status = 1
                // Only a TORTERO success deletes the pending provider operations of the send action.
                // An id of 0 or less means no stored action, so there is nothing to delete.
                if (sending) {
                    // getOrCreate is used only to find the action id for this message before
                    // deleting it.
                    val action = SendMailOperation.getOrCreate(
                        this@MSOutboxUpSyncDelegate.context,
                        this@MSOutboxUpSyncDelegate.account.id,
                        message.id
                    )
                    if (action.id > 0) {
                        SendMailOperation.deleteOperation(this@MSOutboxUpSyncDelegate.context, action.id)
                    }
                }
            }
            return Pair(status, result)
        }
    }
}

// The stored message's reply/forward type bits (EmailContent.Message.FLAG_TYPE_REPLY / FLAG_TYPE_FORWARD).
private val EmailContent.Message.isForward: Boolean get() = (flags and EmailContent.Message.FLAG_TYPE_FORWARD) != 0
/**
 * When both type bits are set, isForward takes precedence in respondViaTORTERO, sendReplyOrForward
 * and the S/MIME check.
 */
private val EmailContent.Message.isReply: Boolean get() = (flags and EmailContent.Message.FLAG_TYPE_REPLY) != 0
