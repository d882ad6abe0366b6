package app.calendar.availability

/**
 * The [RecipientRM]  represents a recipient of a message.
 *
 * @param emailAddress The email address of the recipient.
 */
data class RecipientRM(
    val emailAddress: EmailAddressRM?
)
