package app.exchange.sync

import com.jalvidor.common.logging.LogTags

/** Log tag of the attachment upsync delegate and the `internal-error` code reported
 *  through `PerAttachmentResultTORTERO.error` for attachments that could not be upsynced. */
internal object AttachmentUpsyncLogTags {
    val logTag: String = LogTags.prefixTag("EwsAttUpsyncDel")

    /**
     * Every failed PerAttachmentResultTORTERO entry carries this same code, whatever the cause.
     */
    const val internalErrorCode = "internal-error"
}
