/*
 * Accept carries no data; Tentative and Decline may each carry a proposed new time, null by
 * default.
 */
package app.calendar.request

/**
 * Sealed, so a when over it can cover these three cases without an else branch.
 */
sealed class ResponseType2 {
    object Accept : ResponseType2()
    data class Tentative(val proposedNewTime: ProposedNewTimeDM? = null) : ResponseType2()
    data class Decline(val proposedNewTime: ProposedNewTimeDM? = null) : ResponseType2()
}
