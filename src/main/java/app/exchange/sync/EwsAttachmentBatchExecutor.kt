package app.exchange.sync

import app.tortero.request.AttachmentAddition
import app.tortero.request.AttachmentDeletion
import com.jalvidor.msprotocols.models.PerAttachmentResultTORTERO
import microsoft.exchange.webservices.data.core.service.item.Appointment

/**
 * Executes a batch of attachment additions and deletions against an appointment.
 */
interface EwsAttachmentBatchExecutor {
    /**
     * Stages the supplied [additions] and [deletions] against [appointment]'s attachment
     * collection, saves the collection with a single command, and returns one [ItemResult] per
     * input, in the input order (additions first, then deletions).
     */
    fun executeAttachmentBatch(
        appointment: Appointment,
        accountId: Long,
        additions: List<AttachmentAddition>,
        deletions: List<AttachmentDeletion>
    ): List<ItemResult>

    /**
     * Per-item outcome of a batch.
     */
    data class ItemResult(
        val localRowId: Long,
        val kind: PerAttachmentResultTORTERO.Kind,
        val success: Boolean,
        val serverAttachmentId: String?
    )
}
