package ews.mail

import android.content.ContentProviderOperation
import android.content.OperationApplicationException
import android.os.RemoteException
import app.archive.AttachmentUtils
import app.availability.MailMessageItem
import app.availability.MailReadFlagTORTERO
import app.logging11.Logger2
import app.ralbenix.KeyedMutex
import com.jalvidor.emailcommon.provider.EmailContent
import com.jalvidor.emailcommon.provider.EmailContent.Message
import com.jalvidor.exchange.ews.convert.mail.EmailMessageParseException
import com.jalvidor.sdk.api.profile.EmailClassification
import email.ops.EmailOpExecutor
import ews.convert.EmailMessageConverter
import exchange.ews.command.SyncParserBase
import microsoft.exchange.webservices.data.core.exception.service.local.ServiceLocalException
import java.io.IOException
import javax.inject.Inject

/**
 * Applies the item adds, updates, deletes and read flags of an EWS mail sync
 * to the local content provider.
 */
class RalbeNixParser @Inject constructor() : SyncParserBase() {

    @Inject
    lateinit var draftAttachmentSyncLock: KeyedMutex

    // ───── Entry point ─────

    @Throws(EmailMessageParseException::class, IOException::class, ServiceLocalException::class)
    fun processItemChanges(
        itemAdds: List<MailMessageItem>,
        itemUpdates: List<MailMessageItem>,
        itemDeletes: List<String>,
        itemReadFlags: List<MailReadFlagTORTERO>
    ) {
        val opExecutor = EmailOpExecutor(context, account, mailbox)
        // Deletes are issued first, then read flags are written, and adds and updates are gathered
        // into a single save at the end.
        executeDeletes(itemDeletes, opExecutor)
        applyReadFlags(itemReadFlags)
        val parsedUpdates = ArrayList<Message>()
        collectEmailUpdates(itemAdds, parsedUpdates)
        collectEmailUpdates(itemUpdates, parsedUpdates)
        // An empty list never reaches applyNewEmails.
        if (parsedUpdates.isNotEmpty()) {
            opExecutor.applyNewEmails(parsedUpdates)
        }
    }

    // ───── Local lookups ─────

    @Throws(ServiceLocalException::class)
    private fun findLocalEmail(itemChange: MailMessageItem): Message? {
        val local = Message.findByServerId(
            context, account.id, mailbox.id, itemChange.id
        )
        if (local == null) {
            Logger2.warn(logTag, "Ignore email update for email ${itemChange.id} as local email is not found.")
        }
        return local
    }

    // ───── Delete execution ─────

    private fun executeDeletes(serverIds: List<String>, opExecutor: EmailOpExecutor) {
        serverIds.forEach { executeDelete(it, opExecutor) }
    }

    /** Deletes the message with the given server id via [opExecutor]. */
    fun executeDelete(serverId: String, opExecutor: EmailOpExecutor) {
        opExecutor.deleteByServerId(serverId)
    }

    // ───── Read flags ─────

    /** Writes changed read flags onto the matching local messages. */
    private fun applyReadFlags(readFlags: List<MailReadFlagTORTERO>) {
        readFlags.forEach { readFlag ->
            val local = Message.findByServerId(context, account.id, mailbox.id, readFlag.id)
            // The save only happens when the flag actually differs, so unchanged items cause no
            // provider write.
            if (local != null && readFlag.isRead != null && local.flagRead != readFlag.isRead) {
                local.flagRead = readFlag.isRead
                saveEmail(local)
            }
        }
    }

    // ───── Add/update collection ─────

    @Throws(EmailMessageParseException::class, ServiceLocalException::class)
    private fun collectEmailUpdates(
        itemChanges: List<MailMessageItem>,
        parsedUpdates: MutableList<Message>
    ) {
        itemChanges.forEach { cpItem ->
            if (cpItem.getParentFolderUniqueId() == mailbox.serverId && cpItem.getParentFolderUniqueId() != null) {
                val local = findLocalEmail(cpItem)
                val processed = local != null && processExistingEmail(cpItem, local)
                // Items with no local row, and non-draft items whose update the converter
                // rejected, are converted and saved as new messages.
                if (!processed) addParsedEmail(cpItem, parsedUpdates)
            } else {
                Logger2.warn(logTag, "Ignore email update for email ${cpItem.id} as the folder doesn't match or is null")
            }
        }
    }

    private fun processExistingEmail(
        cpItem: MailMessageItem, localEmail: Message
    ): Boolean = when {
        // A draft always counts as processed, even when its refresh is skipped, so it is never
        // re-added as a new message.
        cpItem.isDraft == true -> queueDraftRefresh(cpItem, localEmail).let { true }
        else -> {
            val converter = EmailMessageConverter(context, account, mailbox)
            converter.convert(cpItem, localEmail)?.let { updated ->
                saveEmail(updated)
                true
            } ?: false
        }
    }

    /** Refreshes a draft while holding the draft attachment sync lock for its local id. */
    fun queueDraftRefresh(cpItem: MailMessageItem, localEmail: Message) {
        // Holds the lock for this local id for the whole refresh, so draft attachment work keyed
        // by the same id cannot interleave.
        draftAttachmentSyncLock.withLock(localEmail.id) { refreshDraft(cpItem, localEmail) }
    }

    /** Prefers the refreshed classification and falls back to the local one. */
    fun mergeClassification(refreshed: Message, localEmail: Message): EmailClassification? =
        refreshed.classification ?: localEmail.classification

    /** Unserialized body of [queueDraftRefresh]. Caller has already acquired the per-local-id lock. */
    private fun refreshDraft(cpItem: MailMessageItem, localEmail: Message) {
        val converter = EmailMessageConverter(context, account, mailbox)
        val refreshed = converter.convert(cpItem) ?: run {
            Logger2.warn(logTag, "Draft refresh skipped for email ${cpItem.id}; parser returned null")
            return
        }
        // Copying the local identity and keys makes the save below target the existing row instead
        // of inserting a new one.
        refreshed.id = localEmail.id
        refreshed.accountKey = localEmail.accountKey
        refreshed.mailboxKey = localEmail.mailboxKey
        refreshed.mLocalFlags = localEmail.mLocalFlags
        refreshed.classification = mergeClassification(refreshed, localEmail)
        val dedupedAttachments = dedupeAttachments(refreshed.attachments.orEmpty(), localEmail.id)
        refreshed.attachments = ArrayList(dedupedAttachments)

        // Local attachments without an mLocation are kept as they are; those with one are
        // reconciled against the fresh parse.
        val localAtt = EmailContent.Attachment.restoreAttachmentsWithMessageId(context, localEmail.id)
        val localUploaded = localAtt.filter { it.location == null }
        val localRemote = localAtt.filter { it.location != null }

        // When several local rows share an mLocation, the lowest mId is kept as the canonical
        // row and the rest are queued for deletion.
        val remoteAtt = mutableListOf<EmailContent.Attachment>()
        val duplicateRemoteRowsToDelete = mutableListOf<EmailContent.Attachment>()
        localRemote.groupBy { it.location }.forEach { (location, rows) ->
            if (rows.size > 1) {
                // rows holds more than one element here, so minByOrNull cannot return null.
                val canonical = rows.minByOrNull { it.id }!!
                Logger2.warn(
                    logTag,
                    "Duplicate local attachment rows sharing mLocation=$location for draft " +
                            "${localEmail.id}; keeping mId=${canonical.id} as canonical, removing " +
                            "${rows.size - 1} other(s)"
                )
                remoteAtt += canonical
                duplicateRemoteRowsToDelete += rows.filter { it.id != canonical.id }
            } else {
                remoteAtt += rows.first()
            }
        }

        // A fresh row whose mLocation matches a kept local row takes over that row's id and
        // local state; unmatched local rows are deleted.
        val remoteByLocation = remoteAtt.associateBy { it.location }
        // Holds mLocation values of matched local rows, not row ids.
        val matchedLocalIds = LinkedHashSet<String?>()
        dedupedAttachments.forEach { fresh ->
            val prior = fresh.location?.let { remoteByLocation[it] } ?: return@forEach
            fresh.id = prior.id
            fresh.messageKey = localEmail.id
            fresh.contentUri = prior.contentUri
            fresh.cachedFile = prior.getCachedFileUri()
            fresh.uiState = prior.uiState
            fresh.flags = prior.flags
            matchedLocalIds += prior.location
        }

        // Kept local rows that no fresh row claimed are removed.
        val reconcileDeletes = remoteAtt.filter { it.location !in matchedLocalIds }
        val allDeletes = reconcileDeletes + duplicateRemoteRowsToDelete

        // Uploaded local attachments count as well, even when the server returned none.
        refreshed.flagAttachment = dedupedAttachments.isNotEmpty() || localUploaded.isNotEmpty()

        val deleteOpsSize = allDeletes.size
        val ops = ArrayList<ContentProviderOperation>()
        // Delete operations come first in the batch, ahead of the save operations.
        allDeletes.forEach { att ->
            ops += ContentProviderOperation
                .newDelete(att.uri)
                .build()
        }
        val baseOpsSize = refreshed.addSaveOps(ops)
        // Covers the whole batch, e.g. 2 deletes plus 3 save ops gives 5, so applyBatchResults can
        // account for every result.
        val opsSize = deleteOpsSize + baseOpsSize

        // Attachment files are only deleted after the batch has been applied successfully.
        var batchOk = false
        try {
            val providerResults = context.contentResolver.applyBatch("com.jalvidor.email.provider", ops)
            refreshed.applyBatchResults(providerResults, opsSize)
            // Runs only once the batch results are applied, so attachments attach to the saved
            // message.
            refreshed.saveAttachments(context)
            batchOk = true
        } catch (e: OperationApplicationException) {
            Logger2.errorWithThrowable(logTag, e, "Draft refresh batch failed for email ${cpItem.id}; skipping file cleanup")
        } catch (e: RemoteException) {
            Logger2.errorWithThrowable(logTag, e, "Draft refresh batch failed for email ${cpItem.id}; skipping file cleanup")
        }

        if (batchOk && localUploaded.isNotEmpty()) {
            // Uploaded attachments were kept out of the batch and are saved here with the
            // refreshed attachments.
            refreshed.attachments = ArrayList(dedupedAttachments + localUploaded)
            refreshed.saveAttachments(context)
        }

        if (batchOk) {
            // File removal waits for a successful batch, so a failed batch never leaves surviving
            // rows pointing at deleted files.
            allDeletes.forEach { deleteAttachmentFiles(it.id) }
        }
    }

    private fun saveEmail(email: Message) {
        val values = email.toContentValues()
        // attachmentInfo is left out of this update.
        values.remove("attachmentInfo")
        email.update(context, values)
    }

    @Throws(EmailMessageParseException::class)
    private fun addParsedEmail(cpItem: MailMessageItem, parsedUpdates: MutableList<Message>) {
        val converter = EmailMessageConverter(context, account, mailbox)
        converter.convert(cpItem)?.let { parsedUpdates.add(it) }
    }

    /**
     * Drops fresh rows whose `mLocation` would collide with an already-kept fresh row. Set
     * semantics: `MutableSet.add` returns false on duplicate, so the conditional keeps the first
     * occurrence and skips the rest.
     */
    private fun dedupeAttachments(fresh: List<EmailContent.Attachment>, localEmailId: Long): List<EmailContent.Attachment> {
        val seen = HashSet<String>()
        return fresh.filter { att ->
            val location = att.location
            // Attachments without an mLocation are always kept, and the first row for each
            // mLocation wins.
            if (location == null || seen.add(location)) {
                true
            } else {
                Logger2.warn(
                    logTag,
                    "Duplicate fresh attachment mLocation=$location for draft $localEmailId; " +
                            "dropping duplicate server-side entry"
                )
                false
            }
        }
    }

    /** Deletes the stored attachment file and, securely, its decrypted copy. */
    fun deleteAttachmentFiles(attachmentId: Long) {
        val savedFile = AttachmentUtils.getAttachmentFile(
            account.id, attachmentId)
        // A missing file is skipped rather than treated as an error.
        if (savedFile.exists()) savedFile.delete()
        val decryptedFile = AttachmentUtils.getTempFile(
            account.id, attachmentId)
        if (decryptedFile.exists()) AttachmentUtils.deleteFileSecurely(decryptedFile)
    }
}
