/*
 * Holds an account's numeric id together with its email address as immutable value data.
 */
package app.availability

data class CommonProtAPIAccount(
    val id: Long,
    val email: String
)
