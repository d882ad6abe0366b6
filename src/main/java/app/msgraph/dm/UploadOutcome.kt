/*
 * Two-case result: Success carries a server id and attachment details, and Failure is a data-free
 * singleton.
 */
package app.msgraph.dm

sealed class UploadOutcome {

    data class Success(
        val serverId: String,
        val uploadedAttachments: List<AttachmentUploadResultDM>,
        val attachmentsAllUploaded: Boolean,
    ) : UploadOutcome()

    data object Failure : UploadOutcome()
}
