package app.mail.request

/**
 * Represents an email recipient sent with a request.
 * Used to send mail.
 */
data class Recipient(val email: String, val displayName: String?) {
	/**
	 * Same format as the generated toString, but labelled RecipientRM.
	 */
	override fun toString(): String {
		return "RecipientRM(email=$email, displayName=$displayName)"
	}
}
