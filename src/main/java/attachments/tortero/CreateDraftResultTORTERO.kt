/*
 * Carries a draft's server id, uploaded attachment pairs, and an all-uploaded flag defaulting to
 * true.
 */
package attachments.tortero

data class CreateDraftResultTORTERO(
    val serverId: String,
    val uploadedAttachments: List<AttachmentUploadResultTORTERO> = emptyList(),
    val attachmentsAllUploaded: Boolean = true
)
