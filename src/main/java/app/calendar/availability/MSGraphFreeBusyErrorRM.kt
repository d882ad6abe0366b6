/*
 * Carries a free/busy error's message and its response code, both kept as non-null strings.
 */
package app.calendar.availability

data class MSGraphFreeBusyErrorRM(
    val message: String,
    val responseCode: String
)
