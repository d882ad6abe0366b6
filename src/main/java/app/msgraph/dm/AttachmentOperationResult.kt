/*
 * Closed set of attachment outcomes: the two removal and draft failures carry nothing, while
 * Success and AttachmentUploadFailed both carry a list of upload results.
 */
package app.msgraph.dm

sealed class AttachmentOperationResult {
    data object DraftUpdateFailed : AttachmentOperationResult()
    data class Success(val uploadedAttachments: List<AttachmentUploadResultDM>) : AttachmentOperationResult()
    data class AttachmentUploadFailed(val uploadedAttachments: List<AttachmentUploadResultDM>) :
            AttachmentOperationResult()

    data object AttachmentRemovalFailed : AttachmentOperationResult()
}
