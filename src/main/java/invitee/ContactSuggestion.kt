/*
 * Value type holding one contact's ids, photo id, name and email.
 */
package invitee

data class ContactSuggestion(
    val id: Long,
    val authority: String,
    val photoId: Long,
    val displayName: String,
    val emailAddress: String
)
