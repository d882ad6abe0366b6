/*
 * Holds an attendee's name and email; toString labels it AttendeeRequestRM.
 */
package app.calendar.request2

data class AttendeeRequest(
  val name: String,
  val email: String,
) {

  override fun toString(): String {
    return "AttendeeRequestRM(name=$name, email=$email)"
  }
}
