/*
 * Represents the outcome of an attachment operation as success, partial success or error, and
 * every outcome exposes a per-attachment result list.
 */
package app.availability

import com.jalvidor.msprotocols.models.PerAttachmentResultTORTERO

sealed class AttachmentResultTORTERO {
    abstract val perAttachment: List<PerAttachmentResultTORTERO>

    data class Success(override val perAttachment: List<PerAttachmentResultTORTERO>) : AttachmentResultTORTERO()

    /**
     * failures is a second list kept alongside perAttachment.
     */
    data class PartialSuccess(
        override val perAttachment: List<PerAttachmentResultTORTERO>,
        val failures: List<PerAttachmentResultTORTERO>,
    ) : AttachmentResultTORTERO()

    /**
     * An Error needs only a reason, and perAttachment defaults to an empty list.
     */
    data class Error(val reason: String, override val perAttachment: List<PerAttachmentResultTORTERO> = emptyList()) : AttachmentResultTORTERO()
}
