/*
 * Applies a batch of attachment additions and deletions to an appointment's attachment collection,
 * then saves that collection with one command. Additions are read from content URIs as streams and
 * added to the collection. Each deletion removes every entry whose id matches. If the save reports
 * failure, the staged additions are taken back out and an exception is thrown. Otherwise one
 * result per input is returned, additions first and then deletions. Every stream opened during
 * staging is closed in the finally block on both paths.
 */
package app.exchange.sync

import android.content.Context
import android.net.Uri
import app.tortero.request.AttachmentAddition
import app.tortero.request.AttachmentDeletion
import app.logging11.Logger2
import app.ralbenix.EwsCommandExecutor
import com.jalvidor.exchange.ews.handler.EwsAttachmentBatchSaveException
import com.jalvidor.msprotocols.models.PerAttachmentResultTORTERO
import ews.command.SaveAttachmentCollectionCommand
import java.io.IOException
import java.io.InputStream
import javax.inject.Inject
import microsoft.exchange.webservices.data.core.service.item.Appointment
import microsoft.exchange.webservices.data.property.complex.FileAttachment

/**
 * [EwsAttachmentBatchExecutor] that stages additions and deletions on the appointment's
 * attachment collection and saves the collection with one [SaveAttachmentCollectionCommand].
 */
class EwsAttachmentBatchExecutorImpl @Inject constructor(
    private val context: Context,
    private val ewsCommandMgr: EwsCommandExecutor
) : EwsAttachmentBatchExecutor {

    override fun executeAttachmentBatch(
        appointment: Appointment,
        accountId: Long,
        additions: List<AttachmentAddition>,
        deletions: List<AttachmentDeletion>
    ): List<EwsAttachmentBatchExecutor.ItemResult> {
        // An empty batch returns at once, so no save command is ever issued for it.
        if (additions.isEmpty() && deletions.isEmpty()) return emptyList()

        val attachments = appointment.attachments
        // Without an attachment collection nothing can be staged, so every item fails.
        if (attachments == null) {
            val failAdds = additions.map {
                EwsAttachmentBatchExecutor.ItemResult(it.localRowId, PerAttachmentResultTORTERO.Kind.ADDITION, false, null)
            }
            val failDels = deletions.map {
                EwsAttachmentBatchExecutor.ItemResult(it.localRowId, PerAttachmentResultTORTERO.Kind.DELETION, false, null)
            }
            return failAdds + failDels
        }

        // 1. Stage additions.
        val staged = mutableListOf<Pair<AttachmentAddition, FileAttachment?>>()
        // Streams stay open past staging because the staged file attachments read from them during
        // the save; they are closed only in the finally block.
        val openedStreams = mutableListOf<InputStream>()
        try {
            for (addition in additions) {
                var fileAttachment: FileAttachment? = null
                // A failure here is logged and confined to this one addition, so the rest of the
                // batch is still staged and saved.
                try {
                    val uri: Uri = android.net.Uri.parse(addition.contentUri)
                    val stream = context.contentResolver.openInputStream(uri)
                    if (stream != null) {
                        openedStreams.add(stream)
                        fileAttachment = attachments.addFileAttachment(
                            addition.displayName, stream
                        )
                    } else {
                        Logger2.warn(AttBatchExecLogTags.TAG, "openInputStream returned null for row %d", addition.localRowId)
                    }
                } catch (e: Exception) {
                    Logger2.warn(AttBatchExecLogTags.TAG, "Failed to stage addition for row %d: %s", addition.localRowId, e.javaClass.simpleName)
                }
                // Each addition is recorded even when staging failed, with a null attachment, so
                // results keep input order and that row later reports success false.
                staged.add(addition to fileAttachment)
            }

            // 2. Stage deletions (each may remove 0 or 1+ collection entries).
            val deletionResults = mutableListOf<Pair<AttachmentDeletion, Boolean>>()
            for (deletion in deletions) {
                // filter returns a separate list, so removing its entries below does not disturb
                // iteration over the collection itself.
                val matches = attachments.filter { it.id == deletion.serverAttachmentId }
                val success = if (matches.isEmpty()) {
                    Logger2.warn(AttBatchExecLogTags.TAG, "No attachment to delete for row %d", deletion.localRowId)
                    false
                } else {
                    matches.forEach { attachments.remove(it) }
                    true
                }
                deletionResults.add(deletion to success)
            }

            // 3. One save for the whole collection.
            val saveResult = ewsCommandMgr.execute(
                SaveAttachmentCollectionCommand(attachments, accountId)
            )
            // Only staged additions are removed on failure; the entries taken out by deletions are
            // not added back before the exception is thrown.
            if (!saveResult.isSuccessful) {
                Logger2.warn(AttBatchExecLogTags.TAG, "EwsSaveAttachmentCollection scheduling reported failure for accountId=%d", accountId)
                // Roll back the staged additions.
                for ((_, fileAttachment) in staged) {
                    if (fileAttachment != null) {
                        attachments.remove(fileAttachment)
                    }
                }
                // The exception leaves the method after the finally block has closed the streams,
                // so no per-item results are returned for a failed save.
                throw EwsAttachmentBatchSaveException(
                    "EwsSaveAttachmentCollection failed for accountId=$accountId"
                )
            }

            // 4. Build per-item results.
            val results = mutableListOf<EwsAttachmentBatchExecutor.ItemResult>()
            // Additions are judged by the id the attachment carries after the save. For example,
            // an attachment whose id is still null or "" yields success false with
            // serverAttachmentId null, and one with id "A1" yields success true with "A1".
            for ((addition, fileAttachment) in staged) {
                results.add(
                    EwsAttachmentBatchExecutor.ItemResult(
                        localRowId = addition.localRowId,
                        kind = PerAttachmentResultTORTERO.Kind.ADDITION,
                        // An addition without a server attachment id is not confirmed.
                        success = !fileAttachment?.id.isNullOrEmpty(),
                        serverAttachmentId = fileAttachment?.id.takeUnless { it.isNullOrEmpty() }
                    )
                )
            }
            // Here staged is the deletion's Boolean, shadowing the additions list. A deletion
            // whose entries were removed but whose id is somehow present again still reports
            // false.
            for ((deletion, staged) in deletionResults) {
                // A deletion succeeded if it was staged and the attachment is no longer in the
                // collection after the save.
                val stillPresent = attachments.any { it.id == deletion.serverAttachmentId }
                results.add(
                    EwsAttachmentBatchExecutor.ItemResult(
                        localRowId = deletion.localRowId,
                        kind = PerAttachmentResultTORTERO.Kind.DELETION,
                        success = staged && !stillPresent,
                        serverAttachmentId = null
                    )
                )
            }

            return results
        } finally {
            for (stream in openedStreams) {
                // Only IOException is caught, so one failed close is logged and the remaining
                // streams are still closed.
                try {
                    stream.close()
                } catch (e: IOException) {
                    Logger2.warn(AttBatchExecLogTags.TAG, "Failed to close staged attachment stream: %s", e.javaClass.simpleName)
                }
            }
        }
    }
}
