/*
 * Carries the parameters for a reply to a mail message as a data class; importance alone has a
 * default, null, so callers must pass every other field.
 */
package app.mail.request

import com.jalvidor.msgraph.repo.mail.model.request.ImportanceRM

/**
 * Parameters needed to reply to an existing mail message
 */
data class ReplyMessage(val loginAccountEmail: String,
                   val messageId: String,
                   val body: String?,
                   val isHtmlBody: Boolean,
                   val isReplyAll: Boolean,
                   val attachments: List<AttachmentRM>?,
                   val subject: String?,
                   val importance: ImportanceRM? = null) {
	/**
	 * Labels the output ReplyMessageRM instead of the class name, and includes the whole body.
	 */
	override fun toString(): String {
		return "ReplyMessageRM(loginAccountEmail=$loginAccountEmail, messageId=$messageId, body=$body, " +
				"isHtmlBody=$isHtmlBody, isReplyAll=$isReplyAll, attachments=$attachments, subject=$subject, " +
				"importance=$importance)"
	}
}
