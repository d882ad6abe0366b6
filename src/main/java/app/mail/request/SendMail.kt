/*
 * Carries the parameters for sending a message as a data class; the to list is non-null, while the
 * cc, bcc and attachments lists may be null, and the last three fields default to null.
 */
package app.mail.request

import com.jalvidor.msgraph.repo.mail.model.request.ImportanceRM

/**
 * Represents parameters needed to send a message.
 */
data class SendMail(val loginAccountEmail: String,
	val toRecipients: List<Recipient>,
	val ccRecipients: List<Recipient>?,
	val bccRecipients: List<Recipient>?,
	val subject: String?,
	val body: String?,
	val isHtmlBody: Boolean,
	val attachments: List<AttachmentRM>?,
	val saveToSentItems: Boolean,
	val importance: ImportanceRM? = null,
	/**
	 * Graph classification header name and value.
	 */
	val classificationXHeaderName: String? = null,
	val classificationXHeaderValue: String? = null
	) {
	/**
	 * Labels the output SendMailRM; recipients print through Recipient.toString as RecipientRM
	 * entries.
	 */
	override fun toString(): String {
		return "SendMailRM(loginAccountEmail=$loginAccountEmail, toRecipients=$toRecipients, " +
				"ccRecipients=$ccRecipients, bccRecipients=$bccRecipients, subject=$subject, body=$body, " +
				"isHtmlBody=$isHtmlBody, attachments=$attachments, saveToSentItems=$saveToSentItems, " +
				"importance=$importance, classificationXHeaderName=$classificationXHeaderName, " +
				"classificationXHeaderValue=$classificationXHeaderValue)"
	}
}
