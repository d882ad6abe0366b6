/*
 * Converts attachment upsync outcomes from the domain model into the TORTERO transport types.
 * toResult dispatches on the sync outcome and maps each per-attachment record through
 * toTorteroResult, which relies on the status and kind enum mappers. When an error carries no
 * per-attachment records, it falls back to failedResults, which builds a FAILED entry for every
 * addition and deletion in the original request. The shared internalError text fills the error
 * field wherever no message is available.
 */
package app.mapping

import app.availability.AttachmentResultTORTERO
import app.tortero.request.CalendarUpdate
import app.tortero.request.AttachmentAddition
import app.tortero.request.AttachmentDeletion
import attachment.calendar.AttachmentSyncResult
import com.jalvidor.msgraph.domain.attachment.model.AttachmentUpsyncStatusDM
import com.jalvidor.msgraph.domain.attachment.model.PerAttachmentResultDM
import com.jalvidor.msprotocols.models.AttachmentUpsyncStatusTORTERO
import com.jalvidor.msprotocols.models.PerAttachmentResultTORTERO

internal const val internalError = "internal-error"

/**
 * The request is read only in the Error branch. Success and PartialSuccess map their own records,
 * and PartialSuccess keeps successes and failures in separate lists.
 */
internal fun AttachmentSyncResult.toResult(request: CalendarUpdate): AttachmentResultTORTERO {
    return when (this) {
        is AttachmentSyncResult.Success -> AttachmentResultTORTERO.Success(
                perAttachment = perAttachment.map { it.toTorteroResult() }
        )

        is AttachmentSyncResult.PartialSuccess -> AttachmentResultTORTERO.PartialSuccess(
                perAttachment = perAttachment.map { it.toTorteroResult() },
                failures = failures.map { it.toTorteroResult() }
        )

        is AttachmentSyncResult.Error -> {
            // Without per-attachment results every requested change is reported as failed.
            val attachments = perAttachment.ifEmpty { null }?.map { it.toTorteroResult() } ?: request.failedResults()
            AttachmentResultTORTERO.Error(
                    reason = reason,
                    perAttachment = attachments
            )
        }
    }
}

/**
 * One-to-one enum translation with no else branch, so a new domain status stops compilation here
 * until it is mapped.
 */
internal fun AttachmentUpsyncStatusDM.toTorteroStatus(): AttachmentUpsyncStatusTORTERO {
    return when (this) {
        AttachmentUpsyncStatusDM.SUCCESS -> AttachmentUpsyncStatusTORTERO.SUCCESS
        AttachmentUpsyncStatusDM.IN_PROGRESS -> AttachmentUpsyncStatusTORTERO.IN_PROGRESS
        AttachmentUpsyncStatusDM.PARTIAL -> AttachmentUpsyncStatusTORTERO.PARTIAL
        AttachmentUpsyncStatusDM.FAILED -> AttachmentUpsyncStatusTORTERO.FAILED
        AttachmentUpsyncStatusDM.ERROR_INTERNAL -> AttachmentUpsyncStatusTORTERO.ERROR_INTERNAL
    }
}

internal fun PerAttachmentResultDM.Kind.toTorteroKind(): PerAttachmentResultTORTERO.Kind {
    return when (this) {
        PerAttachmentResultDM.Kind.ADDITION -> PerAttachmentResultTORTERO.Kind.ADDITION
        PerAttachmentResultDM.Kind.DELETION -> PerAttachmentResultTORTERO.Kind.DELETION
    }
}

internal fun PerAttachmentResultDM.toTorteroResult(): PerAttachmentResultTORTERO {
    // Only SUCCESS counts: any other status drops the server id and reports an error. For example,
    // PARTIAL with a null errorMessage yields error "internal-error" and serverAttachmentId null.
    val wasSuccess = status == AttachmentUpsyncStatusDM.SUCCESS
    return PerAttachmentResultTORTERO(
            rowId = localRowId,
            attachmentKind = kind.toTorteroKind(),
            status = status.toTorteroStatus(),
            serverAttachmentId = if (wasSuccess) serverAttachmentId else null,
            error = if (!wasSuccess) errorMessage ?: internalError else null
    )
}

/**
 * Each addition and each deletion becomes a FAILED entry with no server id. For example, two
 * additions and one deletion give three results, additions first, and an empty request gives an
 * empty list.
 */
internal fun CalendarUpdate.failedResults(): List<PerAttachmentResultTORTERO> {
    val addFailures = additions.map { attachment: AttachmentAddition ->
        PerAttachmentResultTORTERO(
                rowId = attachment.localRowId,
                attachmentKind = PerAttachmentResultTORTERO.Kind.ADDITION,
                status = AttachmentUpsyncStatusTORTERO.FAILED,
                serverAttachmentId = null,
                error = internalError
        )
    }
    val deleteFailures = deletions.map { deletion: AttachmentDeletion ->
        PerAttachmentResultTORTERO(
                rowId = deletion.localRowId,
                attachmentKind = PerAttachmentResultTORTERO.Kind.DELETION,
                status = AttachmentUpsyncStatusTORTERO.FAILED,
                serverAttachmentId = null,
                error = internalError
        )
    }
    return addFailures + deleteFailures
}
