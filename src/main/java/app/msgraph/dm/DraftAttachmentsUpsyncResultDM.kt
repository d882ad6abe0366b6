/*
 * Groups uploaded attachment results with a success flag that is set independently of them.
 */
package app.msgraph.dm

data class DraftAttachmentsUpsyncResultDM(
    val uploaded: List<AttachmentUploadResultDM>,
    val allSucceeded: Boolean
)
