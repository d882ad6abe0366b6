package app.mapping

import app.msgraph.dm.AttachmentOperationResult
import app.msgraph.dm.UploadOutcome
import app.msgraph.dm.AttachmentUploadResultDM
import attachments.tortero.AttachmentUploadResultTORTERO
import attachments.tortero.CreateDraftResultTORTERO
import attachments.tortero.FetchOptions

/**
 * Extension function that converts the [UploadOutcome] objects to [CreateDraftResultTORTERO] objects.
 *
 * @return The converted object, or null if the outcome is not [UploadOutcome.Success].
 */
fun UploadOutcome.mapDraftUpsyncResult(): CreateDraftResultTORTERO? {
    // Every outcome other than Success maps to null, so callers cannot tell which failure
    // happened.
    return when(this) {
        is UploadOutcome.Success -> {
            val attachments = this.uploadedAttachments.map { it.mapEntry() }
            CreateDraftResultTORTERO(this.serverId, attachments, this.attachmentsAllUploaded)
        }
        else -> {
            null
        }
    }
}

/**
 * Helper method to convert the [AttachmentUploadResultDM] objects to [AttachmentUploadResultTORTERO] objects.
 *
 * @return The converted object.
 */
private fun AttachmentUploadResultDM.mapEntry(): AttachmentUploadResultTORTERO {
    return AttachmentUploadResultTORTERO(this.localAttachmentId, this.serverAttachmentId)
}

/**
 * Extension function that converts the [AttachmentOperationResult] objects to [FetchOptions]
 * objects.
 *
 * @return The converted object.
 */
fun AttachmentOperationResult.mapSyncResult(): FetchOptions {
    return when(this) {
        is AttachmentOperationResult.Success -> {
            val uploadedAttachments = this.uploadedAttachments.map { it.mapEntry() }
            // This is the only branch that passes 0. Every other result passes -1, and only an
            // upload failure also carries an attachment list.
            FetchOptions(0, uploadedAttachments)
        }
        is AttachmentOperationResult.AttachmentUploadFailed -> {
            val uploadedAttachments = this.uploadedAttachments.map { it.mapEntry() }
            // A partial failure still passes -1 but keeps the attachments that did upload, so
            // their local and server ids are not lost.
            FetchOptions(-1, uploadedAttachments)
        }
        else -> FetchOptions(-1)
    }
}
