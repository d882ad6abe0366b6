/*
 * Holds a recipient's email address with an optional display name.
 */
package app.mail.draft

data class RecipientDM(
    val email: String,
    val displayName: String?,
)
