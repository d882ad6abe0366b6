/*
 * Pairs a recipient's email address with an optional display name.
 */
package attachments.tortero

data class RecipientTORTERO(
    val email: String,
    val displayName: String?
)
