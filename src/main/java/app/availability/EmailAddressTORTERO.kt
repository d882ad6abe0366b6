/*
 * An email address with an optional display name that defaults to null.
 */
package app.availability

data class EmailAddressTORTERO(
    val address: String,
    val name: String? = null,
)
