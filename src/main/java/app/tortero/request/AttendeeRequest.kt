package app.tortero.request

/**
 * The object containing an attendee's information from an event.
 * @property name The displayed name of the attendee.
 * @property email The email address associated with the attendee.
 * */

data class AttendeeRequest(val name: String, val email: String) {
    /**
     * The label differs from the class name by its TORTERO suffix; both fields print as given.
     */
    override fun toString(): String {
        return "AttendeeRequestTORTERO(name=$name, email=$email)"
    }
}
