/*
 * Holds an item id with optional read and flag states, and flag defaults to null when omitted.
 */
package app.availability

data class MailReadFlagTORTERO(
    val id: String,
    val isRead: Boolean?,
    val flag: Boolean? = null
)
