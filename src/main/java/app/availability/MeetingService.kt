/*
 * Names two service targets as singleton cases, so a when over them is exhaustive.
 */
package app.availability

sealed class MeetingService{
    data object Calendar: MeetingService()
    data object Mailbox: MeetingService()
}
