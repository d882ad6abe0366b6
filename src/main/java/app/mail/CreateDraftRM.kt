/*
 * Wraps a single non-null id string, with no other fields.
 */
package app.mail

data class CreateDraftRM(
    val id: String
)
