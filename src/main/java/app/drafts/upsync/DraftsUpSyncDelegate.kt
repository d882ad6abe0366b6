/*
 * Uploads locally saved drafts for the current account to the server through a routed transport
 * API, one pending save-draft operation at a time. upsyncDrafts picks the API and walks the
 * operations. Each operation is locked on its message key, then either created or updated
 * depending on whether the message already has a server id. Both paths build a request from the
 * message row and its attachments, mark uploaded attachments by writing their server id into the
 * attachment's location column, and re-send updates while attachments stay pending.
 * finalizeOperation then keeps or finishes the operation and counts passes that made no progress.
 */
package app.drafts.upsync

import android.content.ContentUris
import android.content.ContentValues
import app.availability.ItemInfo
import app.logging11.Logger2
import app.logging11.Redactor
import com.jalvidor.unified.providers.Address as EmailAddressParser
import app.mail.rfc822.Rfc822Output
import app.mail.store.AccountSettingsResolver
import app.ralbenix.KeyedMutex
import app.routing.ExchangeApiRouter
import app.routing.TransportApi
import app.conversation.EmailUtils
import attachments.tortero.AttachmentTORTERO
import attachments.tortero.AttachmentUploadResultTORTERO
import attachments.tortero.FetchOptions
import attachments.tortero.RecipientTORTERO
import attachments.tortero.SaveDraftTORTERO
import com.jalvidor.emailcommon.provider.DeleteAttachmentOperation
import com.jalvidor.emailcommon.provider.EmailContent
import com.jalvidor.emailcommon.provider.ProviderOperation
import com.jalvidor.emailcommon.provider.SaveDraftOperation
import com.jalvidor.exchange.ews.handler.mail.AttachmentLoadException
import com.jalvidor.msprotocols.models.mail.ImportanceTORTERO
import exchange.ews.command.SyncParserBase
import javax.inject.Inject
import kotlinx.coroutines.runBlocking

class DraftsUpSyncDelegate @Inject constructor() : SyncParserBase() {

    lateinit var syncData: app.availability.ItemInfo

    @Inject
    lateinit var draftAttachmentSyncLock: app.ralbenix.KeyedMutex

    /**
     * Redacted address used only in log text; falls back to an empty string when redaction returns
     * null.
     */
    private val accountAddress: String
        get() = Redactor.redactEmail(account.emailAddress) ?: ""

    fun beginSync(syncData: app.availability.ItemInfo): Boolean {
        this.syncData = syncData

        upsyncDrafts()

        return true
    }

    fun upsyncDrafts() {
        // Drafts are sent only when the "mail_draft" route resolves to an API
        // other than the account's default one.
        val minimalApi = commonProtocol.resolveApi()
        val api = commonProtocol.resolveApi("mail_draft", account = account)
        // Identity comparison: a null route, or a route that resolves to the very same API object
        // as the default, skips the whole upsync.
        if (api == null || api === minimalApi) {
            Logger2.info(DraftUpSyncConstants.LOG_TAG, "Draft upsync skipped (EWS/on-prem or flag off) for account ${accountAddress}")
            return
        }

        // Operations run one after another on this thread; their return codes are not collected
        // here, so a failed operation does not stop the rest.
        for (op in SaveDraftOperation.findByAccount(context, account.id)) {
            processOperation(op, api)
        }
    }

    /**
     * Returns 1 for a finished or orphaned operation and 111 when the work is failed or deferred.
     * On lock timeout the operation is only marked as attempted and stays queued.
     */
    fun processOperation(op: SaveDraftOperation, api: app.routing.TransportApi): Int =
        draftAttachmentSyncLock.withLockOrTimeout(
            op.messageKey,
            30000L,
            onTimeout = {
                Logger2.warn(
                    DraftUpSyncConstants.LOG_TAG,
                    "Draft upsync lock busy for message ${op.messageKey} after 30000ms; deferring to next sync pass",
                )
                op.markExecutionAttempt(context)
                111
            },
        ) { dispatchOperation(op, api) }

    private fun dispatchOperation(op: SaveDraftOperation, api: app.routing.TransportApi): Int {
        // An operation whose message row no longer exists is passed to saveWithRelated and
        // reported with 1, without contacting the server.
        val message = EmailContent.Message.restoreMessageWithId(context, op.messageKey) ?: run {
            Logger2.warn(DraftUpSyncConstants.LOG_TAG, "Draft message ${op.messageKey} missing; removing orphan operation")
            op.saveWithRelated(context)
            return 1
        }

        // A message that already has a server id is updated in place; otherwise a new server draft
        // is created.
        return if (EmailContent.Message.hasServerId(message.serverId)) {
            updateDraft(message, op, api)
        } else {
            createDraft(message, op, api)
        }
    }

    fun createDraft(message: EmailContent.Message, op: SaveDraftOperation, api: app.routing.TransportApi): Int {
        val accountName = accountAddress
        val request = try {
            // No removal list is passed: a message without a server id yields no pending
            // attachment removals anyway.
            buildDraftRequest(message)
        } catch (e: AttachmentLoadException) {
            Logger2.error(DraftUpSyncConstants.LOG_TAG, "createDraft aborted for account $accountName: ${e.message}")
            // Attachment read failures go through recordFailure with the exception text, unlike
            // server failures, which only mark an execution attempt.
            op.recordFailure(context, e.message ?: "Draft upsync failed")
            return 111
        }

        Logger2.info(DraftUpSyncConstants.LOG_TAG, "createDraft start for account $accountName")
        // runBlocking blocks the sync thread until the suspend call returns, keeping the lock held
        // for the whole round trip.
        val result = runBlocking {
            api.fetchMessageBody(app.mail.store.AccountSettingsResolver.resolve(account), request)
        }

        if (result != null) {
            // The server id is stored in memory as well as in the row, so the re-scan below builds
            // its requests with this id and goes down the update path.
            persistServerId(message, result.serverId)
            stampUploadedAttachments(result.uploadedAttachments)
            if (!result.attachmentsAllUploaded) {
                // The draft now has a server id but an attachment failed to
                // upload; the next sync pass retries it through updateDraft.
                Logger2.error(
                    DraftUpSyncConstants.LOG_TAG,
                    "createDraft attachment upload failed for account $accountName; retrying as update",
                )
                op.markExecutionAttempt(context)
                return 111
            }
            // Runs only when every attachment sent with the create was uploaded; more attachments
            // can still be pending if they were added locally meanwhile.
            val rescan = reScanAndUploadPendingInPass(message, op, api, accountName)
            if (rescan.failed) {
                return 111
            }
            // Progress was made if the create stamped any attachments, or the
            // re-scan uploaded some in this pass.
            val passMadeProgress = result.uploadedAttachments.isNotEmpty() || rescan.stampedCount > 0
            finalizeOperation(message, op, passMadeProgress)
            Logger2.info(DraftUpSyncConstants.LOG_TAG, "createDraft success for account $accountName")
            return 1
        }

        Logger2.error(DraftUpSyncConstants.LOG_TAG, "createDraft failed for account $accountName")
        op.markExecutionAttempt(context)
        return 111
    }

    fun updateDraft(message: EmailContent.Message, op: SaveDraftOperation, api: app.routing.TransportApi): Int {
        val accountName = accountAddress
        val pendingRemovals = ArrayList<DeleteAttachmentOperation>()
        val request = try {
            // The removal operations read while building the request are captured here, so only
            // those exact operations are cleared after the server accepts the update.
            buildDraftRequest(message, pendingRemovals)
        } catch (e: AttachmentLoadException) {
            Logger2.error(DraftUpSyncConstants.LOG_TAG, "updateDraft aborted for account $accountName: ${e.message}")
            op.recordFailure(context, e.message ?: "Draft upsync failed")
            return 111
        }
        // Holds the ids of the DeleteAttachmentOperation rows that were sent, not server
        // locations.
        val removedServerAttachmentIds = pendingRemovals.map { it.id }.toSet()

        Logger2.info(DraftUpSyncConstants.LOG_TAG, "updateDraft start for account $accountName")
        val result = runBlocking {
            api.fetchItemDetails(app.mail.store.AccountSettingsResolver.resolve(account), request)
        } ?: FetchOptions(-1) // no answer counts as a failed update

        // A result code of 0 is the only success; any other code, including the -1 used for a
        // missing answer, takes the failure path below.
        if (result.resultCode == 0) {
            stampUploadedAttachments(result.uploadedAttachments)
            // Removal operations are cleared only after a successful update, so a failed update
            // resends them on the next pass.
            removeStaleAttachments(message, removedServerAttachmentIds)
            val rescan = reScanAndUploadPendingInPass(message, op, api, accountName)
            if (rescan.failed) {
                return 111
            }
            // Progress was made if the update stamped any attachments, or the
            // re-scan uploaded some in this pass.
            val passMadeProgress = result.uploadedAttachments.isNotEmpty() || rescan.stampedCount > 0
            finalizeOperation(message, op, passMadeProgress)
            Logger2.info(DraftUpSyncConstants.LOG_TAG, "updateDraft success for account $accountName")
            return 1
        }

        // Even a failed update may report attachments that did reach the server; stamping them
        // keeps the next pass from uploading them again.
        stampUploadedAttachments(result.uploadedAttachments)
        Logger2.error(DraftUpSyncConstants.LOG_TAG, "updateDraft failed for account $accountName; result=${result.resultCode}")
        op.markExecutionAttempt(context)
        return 111
    }

    /**
     * Outcome of the in-pass attachment re-scan.
     *
     * - [failed] — true when an iteration's request could not be built or the
     *   server returned a non-zero result code for the update. The caller then
     *   skips finalizeOperation so the operation row stays for the next pass.
     * - [stampedCount] — total attachments stamped with a server location
     *   across all re-scan iterations. Drives the caller's progress
     *   calculation for the defer counter.
     */
    data class RescanPassResult(val failed: Boolean, val stampedCount: Int)

    /**
     * Re-sends the draft update via [api] while attachments are still pending
     * and the previous iteration stamped some, for at most three iterations.
     */
    private fun reScanAndUploadPendingInPass(
        message: EmailContent.Message,
        op: SaveDraftOperation,
        api: app.routing.TransportApi,
        accountName: String,
    ): RescanPassResult {
        /**
         * madeProgress starts true so that the first iteration runs whenever anything is pending.
         * Example: 5 pending; iteration 1 stamps 2, iteration 2 stamps 0 and the loop stops with
         * stampedCount 2. A third iteration is the most that can run.
         */
        var iterations = 0
        var madeProgress = true
        var stampedCount = 0
        while (madeProgress && countPendingAttachments(message) > 0 && iterations < 3) {
            iterations += 1
            val rescanPendingRemovals = ArrayList<DeleteAttachmentOperation>()
            val request = try {
                // Rebuilding the request each time sends only the attachments whose location is
                // still null, so stamped ones are not resent.
                buildDraftRequest(message, rescanPendingRemovals)
            } catch (e: AttachmentLoadException) {
                Logger2.error(DraftUpSyncConstants.LOG_TAG, "In-pass re-scan iteration $iterations aborted for account $accountName: ${e.message}")
                // Here a read failure only marks an attempt, because the draft itself was already
                // saved earlier in this pass.
                op.markExecutionAttempt(context)
                return RescanPassResult(failed = true, stampedCount = stampedCount)
            }
            val rescanRemovedIds = rescanPendingRemovals.map { it.id }.toSet()
            Logger2.info(DraftUpSyncConstants.LOG_TAG, "In-pass re-scan iteration $iterations updateDraft start for account $accountName")
            val rescanResult = runBlocking {
                api.fetchItemDetails(app.mail.store.AccountSettingsResolver.resolve(account), request)
            } ?: FetchOptions(-1)
            // Stamping happens before the result code is checked, so partial uploads count toward
            // stampedCount even when the iteration then fails.
            stampUploadedAttachments(rescanResult.uploadedAttachments)
            stampedCount += rescanResult.uploadedAttachments.size
            if (rescanResult.resultCode != 0) {
                Logger2.error(DraftUpSyncConstants.LOG_TAG, "In-pass re-scan iteration $iterations updateDraft failed for account $accountName; result=${rescanResult.resultCode}")
                op.markExecutionAttempt(context)
                return RescanPassResult(failed = true, stampedCount = stampedCount)
            }
            removeStaleAttachments(message, rescanRemovedIds)
            madeProgress = rescanResult.uploadedAttachments.isNotEmpty()
            if (!madeProgress) {
                Logger2.warn(DraftUpSyncConstants.LOG_TAG, "In-pass re-scan iteration $iterations stamped 0 attachments for account $accountName; stopping (no progress)")
            }
        }
        return RescanPassResult(failed = false, stampedCount = stampedCount)
    }

    fun buildDraftRequest(
        message: EmailContent.Message,
        pendingRemovalsOut: MutableList<DeleteAttachmentOperation>? = null,
    ): SaveDraftTORTERO {
        // A null address field is parsed as an empty string, giving an empty recipient list rather
        // than an error.
        val toRecipients = EmailAddressParser.parse(message.to ?: "").map {
            RecipientTORTERO(email = it.address, displayName = it.personal)
        }

        val ccRecipients = EmailAddressParser.parse(message.cc ?: "").map {
            RecipientTORTERO(email = it.address, displayName = it.personal)
        }

        val bccRecipients = EmailAddressParser.parse(message.bcc ?: "").map {
            RecipientTORTERO(email = it.address, displayName = it.personal)
        }

        val details = EmailContent.MessageDetails.restoreForMessage(context, message.id)
        // Body source order: message HTML, message text, stored HTML details, stored text details;
        // isHtml looks only at the two HTML fields.
        val html = message.html ?: message.text ?: details?.htmlContent ?: details?.textContent
        val isHtml = message.html != null || details?.htmlContent != null

        // Pending attachment removals are only sent for a draft that already exists on the server.
        val pendingDeletions = if (EmailContent.Message.hasServerId(message.serverId)) {
            DeleteAttachmentOperation.listByMessageKey(context, message.id)
        } else {
            emptyList()
        }
        // Copies the removal operations into the caller's list, when one was given, so the caller
        // clears exactly the operations this request carried.
        pendingRemovalsOut?.addAll(pendingDeletions)

        // Server locations of the attachments pending removal
        val removedAttachmentLocations =
            pendingDeletions.mapNotNull(DeleteAttachmentOperation::location)

        // Importance 2 maps to High and 0 to Low; any other value, such as 1, is Normal.
        val importance = when (message.importance) {
            2 -> ImportanceTORTERO.High
            0 -> ImportanceTORTERO.Low
            else -> ImportanceTORTERO.Normal
        }

        // For a reply, resolve the replied-to message to its server id. A
        // replied-to message without a server id is skipped.
        val replyToMessageId = if (((message.flags and EmailContent.Message.FLAG_TYPE_REPLY) != 0 || message.isReplyAll) && details != null) {
            // lookupSourceKey gives the local id of the replied-to message; that row's server id,
            // if valid, becomes the reply parent.
            val repliedRow = EmailContent.Message.restoreMessageWithId(context, EmailContent.Body.lookupSourceKey(context, message.id))
            repliedRow?.serverId?.takeIf(EmailContent.Message::hasServerId)
        } else {
            null
        }

        val localMailboxAddress = account.emailAddress
        val classification = resolveClassificationHeaders(message, localMailboxAddress)
        val suppressMdn = classification.first
        val extendedHeaders = classification.second

        return SaveDraftTORTERO(
            subject = message.subject,
            body = html?.takeIf(String::isNotBlank),
            isHtmlBody = isHtml,
            toRecipients = toRecipients,
            ccRecipients = ccRecipients,
            bccRecipients = bccRecipients,
            serverId = message.serverId?.takeIf(EmailContent.Message::hasServerId),
            attachments = readAttachments(message),
            removedAttachmentServerIds = removedAttachmentLocations,
            importance = importance,
            replyParentServerId = replyToMessageId,
            isReplyAll = replyToMessageId != null && message.isReplyAll,
            classificationXHeaderName = suppressMdn,
            classificationXHeaderValue = extendedHeaders,
        )
    }

    fun readAttachments(message: EmailContent.Message): List<AttachmentTORTERO>? {
        // An attachment with a null location has not been uploaded yet; stamped ones are left out
        // of the request.
        val attachments = EmailContent.Attachment.restoreAttachmentsWithMessageId(context, message.id)
            .filter { it.location == null }

        if (attachments.isEmpty()) {
            // Null, not an empty list, is returned when nothing is pending.
            return null
        }

        return attachments.map { attachment ->
            val safeName = Redactor.redactNullableString(attachment.fileName)
            try {
                // Smaller attachments are sent inline; larger ones go through the upload-session path.
                if (attachment.size < 3145728L) {
                    // A null stream from openAttachmentStream becomes an AttachmentLoadException,
                    // so nothing inline is sent without content.
                    val bytes = Rfc822Output.openAttachmentStream(context, attachment).use { input ->
                        input?.readBytes()
                    } ?: throw AttachmentLoadException("Null attachment input stream for $safeName")

                    AttachmentTORTERO(
                        name = attachment.fileName ?: "attachment",
                        contentType = attachment.mimeType,
                        contentBytes = bytes,
                        size = bytes.size,
                        localAttachmentId = attachment.id,
                    )
                } else {
                    toLargeAttachmentInfo(attachment)
                }
            } catch (e: AttachmentLoadException) {
                Logger2.error(DraftUpSyncConstants.LOG_TAG, "Failed to read draft attachment $safeName: ${e.message}")
                throw e
            } catch (e: Exception) {
                Logger2.error(DraftUpSyncConstants.LOG_TAG, "Failed to read draft attachment $safeName: ${e.message}")
                // Any other failure is wrapped, so callers need only catch
                // AttachmentLoadException; one failing attachment aborts the whole request.
                throw AttachmentLoadException("Failed to read draft attachment $safeName", e)
            }
        }
    }

    private fun toLargeAttachmentInfo(attachment: EmailContent.Attachment): AttachmentTORTERO {
        val safeName = Redactor.redactNullableString(attachment.fileName)
        val cacheFilePath = attachment.cachedFile
        // An unencrypted cached file is used as is; otherwise the content uri is required.
        val contentSource = if (!cacheFilePath.isNullOrEmpty() && attachment.cipherKey.isNullOrEmpty()) {
            cacheFilePath
        } else if (attachment.contentUri.isNullOrEmpty()) {
            if (!cacheFilePath.isNullOrEmpty()) {
                throw AttachmentLoadException(
                    "Large attachment source is an encrypted cached file, which cannot be streamed " +
                        "via contentUri; unsupported for the upload-session path ($safeName)",
                )
            }
            throw AttachmentLoadException("No resolvable content source for large attachment $safeName")
        } else {
            attachment.contentUri
        }

        return AttachmentTORTERO(
            name = attachment.fileName ?: "attachment",
            contentType = attachment.mimeType,
            contentBytes = null,
            size = attachment.size.toInt(),
            localAttachmentId = attachment.id,
            contentUri = contentSource,
        )
    }

    private fun persistServerId(message: EmailContent.Message, serverId: String?) {
        // Updating the in-memory message lets later buildDraftRequest calls in the same pass treat
        // the draft as existing on the server.
        message.serverId = serverId

        val contentValues = ContentValues(2)
        contentValues.put("syncServerId", serverId)
        // The row is also moved to the mailbox being synced, together with its new server id.
        contentValues.put("mailboxKey", mailbox.id)

        val updated = context.contentResolver.update(
            ContentUris.withAppendedId(EmailContent.Message.CONTENT_URI, message.id),
            contentValues,
            null,
            null,
        )
        // A missing row is only logged; the caller still goes on to stamp attachments and
        // finalize.
        if (updated == 0) {
            Logger2.warn(
                DraftUpSyncConstants.LOG_TAG,
                "persistCreatedServerId: no message row updated for local id ${message.id}; the draft may have been deleted locally before the server id could be stamped",
            )
        }
    }

    private fun finalizeOperation(message: EmailContent.Message, op: SaveDraftOperation, passMadeProgress: Boolean) {
        // Uses the same pending rule as countPendingAttachments: attachments with a null location.
        val remaining = EmailContent.Attachment.restoreAttachmentsWithMessageId(context, message.id)
            .filter { it.location == null }

        if (remaining.isNotEmpty()) {
            Logger2.warn(
                DraftUpSyncConstants.LOG_TAG,
                "Draft operation left in place for account ${accountAddress}: attachment(s) still pending after sync; deferring op cleanup to next pass (passMadeProgress=$passMadeProgress)",
            )
            // A pass that stamped anything resets the defer count; a pass with no progress
            // increments it, and the returned count drives the decision below.
            val nextDeferCount = if (passMadeProgress) {
                op.resetDeferCount(context)
            } else {
                op.incrementDeferCount(context)
            }
            // Example: five passes in a row with nothing stamped raise the count to 5 and stop
            // re-triggering; below 5 another sync is requested at once.
            if (nextDeferCount >= 5) {
                // A pending attachment removal for this message keeps the
                // operation alive so that the removal is not dropped.
                val pendingRemovals = DeleteAttachmentOperation.listByMessageKey(context, message.id)
                if (pendingRemovals.isEmpty()) {
                    Logger2.warn(
                        DraftUpSyncConstants.LOG_TAG,
                        "Draft operation for account $accountAddress reached MAX_DEFER_COUNT ($nextDeferCount) with attachment(s) still pending; giving up quietly without surfacing a sync-failure to the user",
                    )
                    // Reached only at the defer limit with no pending removals; no further sync is
                    // requested.
                    op.saveWithRelated(context)
                } else {
                    Logger2.warn(
                        DraftUpSyncConstants.LOG_TAG,
                        "Draft operation for account $accountAddress reached MAX_DEFER_COUNT ($nextDeferCount) but ${pendingRemovals.size} attachment removal(s) are still pending for this message; keeping the operation alive past its normal give-up point instead of deleting it, so the pending removal(s) are not silently dropped",
                    )
                }
            } else {
                requestSyncRetrigger(nextDeferCount)
            }
            // The early return keeps the operation from being finalized while any attachment is
            // still pending.
            return
        }
        // Reached only when every attachment of the message has a location.
        op.saveWithRelated(context)
    }

    fun requestSyncRetrigger(deferCount: Int) {
        Logger2.info(
            DraftUpSyncConstants.LOG_TAG,
            "Requesting immediate re-trigger of drafts upsync for account $accountAddress, mailbox=${mailbox.id}, deferCount=$deferCount",
        )
        // Asks the platform sync framework to run the given provider authority again for this
        // mailbox.
        EmailUtils.requestSync(androidAccount, "com.jalvidor.email.provider", mailbox.id)
    }

    private fun countPendingAttachments(message: EmailContent.Message): Int =
        EmailContent.Attachment.restoreAttachmentsWithMessageId(context, message.id)
            .count { it.location == null }

    private fun stampUploadedAttachments(uploadedAttachments: List<AttachmentUploadResultTORTERO>) {
        for (upload in uploadedAttachments) {
            val contentValues = ContentValues(1)
            // Writing the server attachment id into location is what turns an attachment from
            // pending into uploaded for every later check.
            contentValues.put("location", upload.serverAttachmentId)

            val updated = context.contentResolver.update(
                ContentUris.withAppendedId(EmailContent.Attachment.CONTENT_URI, upload.localAttachmentId),
                contentValues,
                null,
                null,
            )
            // A missing row is only logged; that attachment then no longer exists locally, so it
            // cannot be counted as pending again.
            if (updated == 0) {
                Logger2.warn(
                    DraftUpSyncConstants.LOG_TAG,
                    "stampUploadedAttachments: no attachment row updated for local id ${upload.localAttachmentId}; the uploaded attachment cannot be marked as synced",
                )
            }
        }
    }

    // Deletes this message's attachment-removal operations whose ids were sent with the draft.
    private fun removeStaleAttachments(message: EmailContent.Message, removedServerAttachmentIds: Set<Long>) {
        // Skips the provider query when the request carried no removals.
        if (removedServerAttachmentIds.isEmpty()) return

        // Operations queued after the request was built are not in the id set and stay for the
        // next pass.
        val ops = DeleteAttachmentOperation.listByMessageKey(context, message.id)
            .filter { it.id in removedServerAttachmentIds }
        if (ops.isNotEmpty()) ProviderOperation.deleteOperations(context, ops)
    }
}
