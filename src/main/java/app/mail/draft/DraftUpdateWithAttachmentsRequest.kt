package app.mail.draft

/**
 * A save of an existing draft: the update of the draft itself, the attachments to add to it and
 * the attachments to remove from it.
 */
data class DraftUpdateWithAttachmentsRequest(
    val updateDraft: UpdateDraftDM,
    val addAttachments: List<AddEmailAttachmentDM>,
    val removeAttachments: List<DeleteEmailAttachmentDM>,
)
