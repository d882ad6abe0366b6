/*
 * Holds an email address with an optional display name, null unless given.
 */
package app.calendar.availability

data class EmailAddressRM(
    val address: String,
    val name: String? = null
)
