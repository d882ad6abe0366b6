/*
 * Describes a reply to one message: a nullable body, a flag saying whether it is HTML, a reply-all
 * flag, nullable attachments and subject, and an importance that is null unless given.
 */
package mail.request

import com.microsoft.graph.models.Importance
import mail.request.AttachmentDSM as AttachmentDsm

data class ReplyMessageRequestModel(
    val loginAccountEmail:String,
    val messageId:String,
    val body:String?,
    val isHtmlBody:Boolean,
    val isReplyAll:Boolean,
    val attachments:List<AttachmentDsm>?,
    val subject:String?,
    val importance: Importance?=null
)
