package app.mail.draft

/**
 * A draft to create together with the attachments to add to it.
 */
data class CreateDraftWithAttachmentsDM(
    val draft: CreateDraftDM,
    val attachmentAdditions: List<AddEmailAttachmentDM>,
)
