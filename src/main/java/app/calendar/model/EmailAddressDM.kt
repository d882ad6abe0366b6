/*
 * Holds an email address with an optional name that defaults to null.
 */
package app.calendar.model

data class EmailAddressDM(
    val address: String,
    val name: String? = null
)
