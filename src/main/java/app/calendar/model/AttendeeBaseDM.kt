/*
 * Holds an optional email address and a free-form string type, both defaulting to null.
 */
package app.calendar.model

data class AttendeeBaseDM(
        val emailAddress: EmailAddressDM? = null,
        val type: String? = null
)
