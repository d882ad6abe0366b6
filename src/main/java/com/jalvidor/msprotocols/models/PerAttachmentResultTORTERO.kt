package com.jalvidor.msprotocols.models

/**
 * The outcome for one attachment row of an item whose attachments were sent to the server: the
 * local row, whether it was added or deleted, how it went, the server's id of the attachment
 * (for an addition that succeeded) and an error code (for one that failed).
 */
data class PerAttachmentResultTORTERO(
        val rowId: Long,
        val attachmentKind: Kind,
        val status: AttachmentUpsyncStatusTORTERO,
        val serverAttachmentId: String?,
        val error: String?) {

    /** Whether the attachment was to be added to the item or deleted from it. */
    enum class Kind {
        ADDITION,
        DELETION
    }
}
