/*
 * Carries a schedule error's message and response code as required, non-null strings.
 */
package app.calendar.model

data class AttendeeScheduleErrorDM(val message: String, val responseCode: String) {

}
