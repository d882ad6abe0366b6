package com.jalvidor.msprotocols.models

/** The outcome of sending the attachments of an item to the server. */
enum class AttachmentUpsyncStatusTORTERO {
    IN_PROGRESS,
    SUCCESS,
    PARTIAL,
    FAILED,
    ERROR_INTERNAL
}
