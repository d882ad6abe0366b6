package com.jalvidor.msgraph.domain.attachment.model

/** The outcome of uploading or deleting one event attachment, in the Graph domain model. */
enum class AttachmentUpsyncStatusDM {
    IN_PROGRESS,
    SUCCESS,
    PARTIAL,
    FAILED,
    ERROR_INTERNAL
}
