package com.jalvidor.exchange.adapter

import android.content.ContentProviderOperation
import android.content.ContentResolver
import android.content.ContentUris
import android.content.ContentValues
import android.content.Context
import android.text.TextUtils

import androidx.annotation.VisibleForTesting

import com.jalvidor.common.crashreport.ConflictDuringDraftSyncException
import com.jalvidor.common.logging.LogTags
import com.jalvidor.emailcommon.provider.AddAttachmentOperation
import com.jalvidor.emailcommon.provider.Account
import com.jalvidor.emailcommon.provider.EmailContent
import com.jalvidor.emailcommon.provider.Mailbox
import com.jalvidor.emailcommon.provider.OperationUtils
import com.jalvidor.emailcommon.provider.SaveDraftOperation
import com.jalvidor.exchange.CommandStatusException
import com.jalvidor.exchange.DataSizeTooLargeException
import com.jalvidor.exchange.ProtocolErrorException
import com.jalvidor.exchange.RecoverableCommandStatusException

import calendar.sync.ConversationKeyEncoder

import app.di4.AppComponent

import app.logging11.Logger2

import app.conversation.EmailUtils

import app.event.BaseParser

import java.io.IOException
import java.io.InputStream
import java.util.ArrayList
import java.util.Collections

/**
 * Parser for the responses to a Drafts sync command
 */
class DraftSyncParser @Throws(IOException::class) constructor(
        val context: Context, val resolver: ContentResolver, val `in`: InputStream, val mailbox: Mailbox,
        val account: Account, loggingEnabled: Boolean = false) : BaseParser(context, resolver, `in`, mailbox, account, loggingEnabled) {
    companion object {
        @VisibleForTesting
        const val TAG = "DraftsSyncParser"
        @VisibleForTesting
        val LOG_TAG: String = LogTags.prefixTag(TAG)
    }

    override fun getParserName(): String {
        return TAG
    }

    override fun parseChangeCommand() {
        var serverId: String? = null
        var msg = EmailContent.Message()
        // Cleared so a change that omits the flag or read state keeps the stored values, because
        // the merge keeps old fields wherever the new one is null.
        msg.flagged = null
        msg.read = null
        done = false
        // The loop stops at end tag 3 or when a nested parse sets done.
        while (!done && nextTag(tagToken) != 3) {
            when (tagToken) {
                13 -> serverId = readStringValue()
                29 -> parseMessageTag(msg, tagToken)
                else -> skipUnknownTag()
            }
        }
        // Without a server id there is no stored message to match the change against, so the
        // change is dropped.
        if (serverId != null) {
            applyServerChange(serverId, msg)
        } else {
            Logger2.error(LOG_TAG, "No server id received for message. Skipping change command")
        }
    }

    @Throws(IOException::class, CommandStatusException::class)
    override fun parseAddResponses() {
        var clientId: String? = null
        var serverId: String? = null
        var convKey: String? = null
        // Stays -1 when no status tag arrives, which handleStatus treats as an unknown error and
        // throws RecoverableCommandStatusException.
        var statusCode = -1
        val ops = ArrayList<ContentProviderOperation>()

        while (nextTag(tagToken) != 3) {
            when (tagToken) {
                12 -> clientId = readStringValue()
                13 -> serverId = readStringValue()
                1417 -> {
                    readStringValue()
                    // The value is read before valueBytes is used, so the key is built from the
                    // raw bytes of this tag.
                    convKey = ConversationKeyEncoder.encodeConversationKeyBytes(mAccount.id, valueBytes)
                }
                // Attachment location updates are kept and applied in the same batch as the
                // message update.
                29 -> ops.addAll(parseAttachmentResponses())
                14 -> statusCode = readIntegerValue()
                else -> skipTag()
            }
        }
        handleStatus(statusCode, clientId, serverId, convKey, ops)

    }

    @Throws(IOException::class, CommandStatusException::class)
    override fun parseSyncResponses() {
        var serverId: String? = null
        var statusCode = -1
        val ops = ArrayList<ContentProviderOperation>()

        while (nextTag(tagToken) != 3) {
            when (tagToken) {
                13 -> serverId = readStringValue()
                29 -> ops.addAll(parseAttachmentResponses())
                14 -> statusCode = readIntegerValue()
                else -> skipTag()
            }
        }
        handleSyncStatus(statusCode, serverId, ops)
    }

    fun parseAttachmentResponses(): ArrayList<ContentProviderOperation> {
        var ops: ArrayList<ContentProviderOperation> = ArrayList()

        // Each 1102 group replaces the list, so with several groups only the last group's
        // operations are returned.
        while (nextTag(29) != 3) {
            if (tagToken == 1102) {
                ops = parseAttachmentOperations()
            } else {
                skipTag()
            }
        }
        return ops
    }

    @Throws(IOException::class)
    fun parseAttachmentOperations(): ArrayList<ContentProviderOperation> {
        val ops = ArrayList<ContentProviderOperation>()
        while (nextTag(1102) != 3) {
            if (tagToken == 1103) {
                // A null result, from a missing client id or no pending operation, adds nothing to
                // the batch.
                parseAttachmentOperation()?.let { ops.add(it)  }
            } else {
                skipTag()
            }
        }
        return ops
    }

    @Throws(IOException::class)
    fun parseAttachmentOperation(): ContentProviderOperation? {
        var clientId: String? = null
        var location: String? = null
        while (nextTag(1103) != 3) {
            when (tagToken) {
                1118 -> clientId = readStringValue()
                1105 -> location = readStringValue()
                else -> skipTag()
            }
        }

        if (TextUtils.isEmpty(clientId)) {
            Logger2.error(LOG_TAG, "Empty client id received from the server. Cannot process the attachment response")
            return null
        }

        val op = AddAttachmentOperation.findOperationByClientId(context, clientId!!)
        if (op == null) {
            Logger2.error(LOG_TAG, "AddAttachmentOperation not found for the provided client id. Cannot process the attachment response")
            return null
        }

        // The pending add-attachment operation is queued for deletion here, before the returned
        // update is applied. If the batch later fails, the operation is still deleted.
        OperationUtils.enqueueDelete(context, op.id)
        return ContentProviderOperation.newUpdate(EmailContent.Attachment.CONTENT_URI).withSelection(
               "_id =?", arrayOf(op.attachmentId.toString())).withValue(
               "location", location).build()
    }

    @Throws(CommandStatusException::class, IOException::class)
    private fun handleStatus(status: Int, clientId: String?, serverId: String?, convKey: String?, ops: ArrayList<ContentProviderOperation>) {
        // Only status 1 is handled. 4, 6, 9 and 13 are protocol errors, 15 means the data is too
        // large, and anything else, including a missing status (-1), is treated as recoverable.
        when (status) {
            1 -> handleAddResponse(clientId, serverId, convKey, ops)
            else -> {
                when (status) {
                    4, 6, 9, 13 -> throw ProtocolErrorException(status)
                    15 -> throw DataSizeTooLargeException(status)
                    else -> throw RecoverableCommandStatusException("Unknown server error ($status)")
                }
            }
        }
    }

    @Throws(CommandStatusException::class, IOException::class)
    private fun handleSyncStatus(status: Int, serverId: String?, ops: ArrayList<ContentProviderOperation>) {
        // Same mapping as handleStatus, plus 7 for remove and 8 for a missing message.
        when (status) {
            1 -> handleChangeResponse(serverId, ops)
            7 -> handleRemoveResponse(serverId)
            8 -> handleMissingMessage(serverId)
            else -> {
                when (status) {
                    4, 6, 9, 13 -> throw ProtocolErrorException(status)
                    15 -> throw DataSizeTooLargeException(status)
                    else -> throw RecoverableCommandStatusException("Unknown server error ($status)")
                }
            }
        }
    }

    /**
     * Handle the response for an Add message request. The draft operation is located using the client id;
     * the message gets the new server id, the mailbox key and the conversation key, and the accumulated
     * operations are applied.
     *
     * @param clientId The client supplied id from the upload request
     * @param newServerId The new server Id of the uploaded message
     * @param convKey The conversation key, if the server sent a conversation id
     * @param accumulatedOps The list of operations for the new attachments
     */
    private fun handleAddResponse(clientId: String?, newServerId: String?, convKey: String?, accumulatedOps: ArrayList<ContentProviderOperation>) {
        // Returning early here drops the accumulated attachment operations without applying them.
        if (TextUtils.isEmpty(clientId)) {
            Logger2.error(LOG_TAG, "Empty client id received from the server. Cannot process add response")
            return
        }

        if (TextUtils.isEmpty(newServerId)) {
            Logger2.error(LOG_TAG, "Empty server id received from the server. " + "Cannot process add response")
            return
        }

        // Locate the draft operation using the client Id provided by the server
        val draftOp = SaveDraftOperation.findByClientId(context, clientId!!)

        if (draftOp == null) {
            Logger2.info(LOG_TAG, "No draft operation found with this client id. " +
                    "Cannot process this command response")
            return
        }

        // Save the new server id and mailbox key for this message
        val values = ContentValues(3)
        values.put("syncServerId", newServerId)
        values.put("mailboxKey", mailbox.id)
        if (convKey != null) {
            values.put("conversationKey", convKey)
        }

        // Add an update operation that will now populate the message with the server Id returned by the server
        val builder = ContentProviderOperation.newUpdate(ContentUris.withAppendedId(
                EmailContent.Message.CONTENT_URI, draftOp.operationId)).withValues(values)
        // Added after the attachment updates so that all of them are applied in one batch.
        accumulatedOps.add(builder.build())

        applyBatch(accumulatedOps)

        // Runs only after the batch, whether or not applyBatch succeeded, because applyBatch
        // swallows errors.
        draftOp.saveWithRelated(mContext)
    }

    private fun handleChangeResponse(newServerId: String?, accumulatedOps: ArrayList<ContentProviderOperation>) {
        if (TextUtils.isEmpty(newServerId)) {
            Logger2.error(LOG_TAG, "Empty server id received from the server. " + "Cannot process change response")
            return
        }

        // Applied before the draft lookup, so attachment locations are updated even when no draft
        // operation is found.
        applyBatch(accumulatedOps)

        // Find the draft operation used to make this upsync using its server Id
        val draftOp = SaveDraftOperation.findByServerId(context, newServerId!!)

        if (draftOp == null) {
            Logger2.info(LOG_TAG, "No draft operation found with this server id. " +
                    "Cannot process this command response")
            return
        }

        draftOp.saveWithRelated(context)
    }

    private fun handleMissingMessage(serverId: String?) {
        Logger2.error(LOG_TAG, "Message not found with provided server id. " +
                "Upsyncing it as a new message")
        // isNullOrBlank also lets serverId be used as non-null below.
        if (serverId.isNullOrBlank()) {
            Logger2.error(LOG_TAG, "Empty server id received from the server. " + "Cannot process change response")
            return
        }

        // Find a save draft operation that matches the server id we received in the command request
        val draftOp = SaveDraftOperation.findByServerId(context, serverId)

        if (draftOp == null) {
            Logger2.info(LOG_TAG, "No draft operation found with this server id. " +
                    "Cannot process this command response")
            return
        }

        draftOp.saveWithRelated(mContext)

        // Load the message from the provider's database
        val newMsg = loadDraftMessage(serverId)

        if (newMsg != null) {
            // Queues a new save-draft operation and one add-attachment operation per attachment,
            // so the draft is uploaded again.
            deleteAttachments(newMsg)
        }
    }

    /**
     * Re-creates the stored message with this server id as a new message without a server id
     * and with a new message id, and reports a draft conflict.
     *
     * @param serverId The server id of the remove sync command
     */
    @VisibleForTesting
    fun handleRemoveResponse(serverId: String?) {
        if (serverId.isNullOrBlank()) {
            Logger2.error(LOG_TAG, "Empty server id received from the server. Cannot process change response")
            return
        }

        // Find a save draft operation that matches the server id we received in the command request
        val draftOp = SaveDraftOperation.findByServerId(context, serverId)

        // A missing draft operation does not stop the local copy from being re-created.
        if (draftOp != null) {
            draftOp.saveWithRelated(context)
        }

        // Load the message from the provider's database
        val newMsg = loadDraftMessage(serverId)
        if (newMsg != null) {
            // With no server id and id -1, insert creates a new row instead of updating the old
            // one.
            newMsg.serverId = null
            newMsg.id = -1L
            // A fresh message id keeps the copy distinct from the removed message.
            newMsg.messageId = EmailUtils.generateMessageId(newMsg.fromAddress)

            newMsg.insert(context)

            deleteAttachments(newMsg)
        }
        // Reported for every non-blank server id, even when no stored message was found.
        reportDraftConflict()
    }

    private fun reportDraftConflict() {
        AppComponent.get().crashReporter().report(ConflictDuringDraftSyncException())
    }

    @VisibleForTesting
    fun applyBatch(ops: ArrayList<ContentProviderOperation>) {
        try {
            // Any failure is only logged. Callers carry on as if the batch had been applied.
            mContentResolver.applyBatch("com.jalvidor.email.provider", ops)
        }
        catch (e: Exception) {
            Logger2.errorWithThrowable(LOG_TAG, e, "Apply batch failed")
        }

    }

    /**
     * Parse a message and fill in the sender address and the default flags
     *
     * @param msg The [EmailContent.Message] that stores the parsed message
     * @param endTag The ending tag to look for
     */
    @Throws(IOException::class)
    override fun parseMessageTag(msg: EmailContent.Message, endTag: Int) {

        super.parseMessageTag(msg, endTag)
        // Fill in the message address
        if (TextUtils.isEmpty(msg.fromAddress)) {
            // A draft without a sender uses the account's address.
            msg.fromAddress = account.getEmailAddressValue()
        }

        // Set the 0x100000 flag when none of the 0x300003 flags are set
        val flags = msg.flags
        // Example: flags 0x4 has none of the 0x300003 bits, so it becomes 0x100004. Flags 0x1 is
        // left unchanged.
        if ((flags and 0x300003) == 0) {
            msg.flags = flags or 0x100000
        }
    }

    private fun mergeMessageFields(newMsg: EmailContent.Message, oldMsg: EmailContent.Message) {

        oldMsg.apply {
            // A null field from the server keeps the stored value. The timestamp and attachments
            // are always taken from the new message.
            fromAddress = newMsg.fromAddress ?: fromAddress
            toAddress = newMsg.toAddress ?: toAddress
            ccAddress = newMsg.ccAddress ?: ccAddress
            bccAddress = newMsg.bccAddress ?: bccAddress
            subject = newMsg.subject ?: subject
            read = newMsg.read ?: read
            flagged = newMsg.flagged ?: flagged
            replyToAddress = newMsg.replyToAddress ?: replyToAddress
            snippet = newMsg.snippet ?: snippet
            bodyBytes = newMsg.bodyBytes ?: bodyBytes
            timestamp = newMsg.timestamp
            mAttachments = newMsg.mAttachments

            // Keep the old message's 0x300003 flags
            flags = newMsg.flags or (flags and 0x300003)
        }
    }

    private fun copyDraftParts(newMsg: EmailContent.Message, oldMsg: EmailContent.Message) {
        // If the new message has any reply parts, then use those, otherwise use the stored parts
        val replyHtml = newMsg.htmlReply
        // Both reply parts are replaced together, so if only one is non-null the other becomes
        // null.
        if (replyHtml != null || newMsg.textReply != null) {
            oldMsg.htmlReply = replyHtml
            oldMsg.textReply = newMsg.textReply
        }
        else {
            // Now copy any old message parts from the database
            val details: EmailContent.MessageDetails? = EmailContent.MessageDetails.restoreWithMessageId(context, oldMsg.id)

            // No stored details leaves the reply parts and thread fields unchanged.
            details?.let {
                oldMsg.apply {
                    htmlReply = it.htmlReply
                    textReply = it.textReply
                    threadTopic = it.threadTopic
                    threadIndex = it.threadIndex
                }
            }
        }
    }

    /**
     * Adds one delete operation per stored attachment no longer referenced, and returns how many
     * were added.
     */
    private fun removeStaleAttachments(oldMsg: EmailContent.Message, ops: ArrayList<ContentProviderOperation>): Int {
        // Attachments that belong to pending add attachment operations are not considered stale
        val attachmentOps = AddAttachmentOperation.queryOperations(context, oldMsg.id)

        val operationAttachmentIds = ArrayList<String>().apply {
            for (operation in attachmentOps) {
                add(operation.attachmentId.toString())
            }
        }

        val attachmentIds = operationAttachmentIds.toTypedArray()

        // Example: two pending ids give "_id NOT IN (?,?)". With none, the selection is null and
        // every stored attachment is a candidate.
        val selection = if (attachmentIds.isNotEmpty()) {
            "_id NOT IN (" + TextUtils.join(",",
                    Collections.nCopies(attachmentIds.size, "?")) + ')'
        }
        else {
            null
        }

        val operationalAttachments = EmailContent.Attachment.restoreAttachmentsWithMessageId(context, oldMsg.id, selection, attachmentIds)
        // Stored attachments sharing a location collapse to the last one, and the others are
        // neither reused nor deleted.
        val oldAttachments = operationalAttachments.associateBy { it.location }.toMutableMap()

        // Reuse the stored attachment for each attachment with the same location
        oldMsg.mAttachments = oldMsg.mAttachments?.let {
            it.map { newAtt ->
                if (oldAttachments.containsKey(newAtt.location)) {
                    oldAttachments.remove(newAtt.location)
                }
                else newAtt
            }.toMutableList()
        }

        var deletedCount: Int = 0

        // Delete the stored attachments that are no longer used
        for (removedAttachment in oldAttachments.values) {
            val builder = ContentProviderOperation.newDelete(removedAttachment.contentUri)
            ops.add(builder.build())
            deletedCount++
        }
        return deletedCount
    }

    /**
     * Merge a server change into the stored message with this server id and save it
     *
     * @param serverId The server id of the message
     * @param newMsg The message parsed from the change command
     */
    @VisibleForTesting
    fun applyServerChange(serverId: String, newMsg: EmailContent.Message) {

        // Find a save draft operation that matches the server id we received in the command request
        val draftOp = SaveDraftOperation.findByServerId(context, serverId)
        // A pending local draft for this server id is first copied to a new message and a conflict
        // is reported. The server change is then merged into the stored message.
        if (draftOp != null) {
            handleRemoveResponse(serverId)
        }

        // Load the old message from the provider's database
        val oldMsg = EmailContent.Message.restoreMessageWithServerId(context, account.id, mailbox.id, serverId) ?:
                // No message found
                return

        // Copy the newMsg's fields into the oldMsg
        mergeMessageFields(newMsg, oldMsg)

        // Copy the reply parts to the oldMsg
        copyDraftParts(newMsg, oldMsg)

        // Collect the operations that delete any stale attachments and save the message
        val ops = ArrayList<ContentProviderOperation>()
        // The count covers the attachment deletes plus whatever appendOperations reports adding.
        val operationCount = removeStaleAttachments(oldMsg, ops) + oldMsg.appendOperations(ops)

        oldMsg.commitOperations(context, operationCount, ops)
    }

    private fun loadDraftMessage(serverId: String): EmailContent.Message? {
        // Load the message from the provider's database
        val newMsg = EmailContent.Message.restoreMessageWithServerId(context, account.id, mailbox.id, serverId)
                ?: return null

        val attachments = EmailContent.Attachment.restoreAttachmentsWithMessageId(context, newMsg.id)
        // Loaded so deleteAttachments can queue an add-attachment operation for each one.
        newMsg.mAttachments = attachments.toList()

        // Copy the reply parts from the message details
        val details: EmailContent.MessageDetails? = EmailContent.MessageDetails.restoreWithMessageId(context, newMsg.id)

        details?.let {
            newMsg.apply {
                htmlReply = it.htmlReply
                textReply = it.textReply
            }
        }
        return newMsg
    }

    private fun deleteAttachments(msg: EmailContent.Message) {
        SaveDraftOperation.getOrCreate(context, account.getId(), msg.id, null).insert(context)

        for (attachment in msg.mAttachments) {
            AddAttachmentOperation.create(context, msg.id, attachment.id)
        }
    }
}
