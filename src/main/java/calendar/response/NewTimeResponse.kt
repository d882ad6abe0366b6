package calendar.response

import app.calendar.request2.ProposedNewTimeRequestRM

/**
 * Response to a proposed new time
 */
sealed class NewTimeResponse {
    /**
     * Accept the proposed time
     */
    object Accepted : NewTimeResponse()

    /**
     * Decline the proposed time
     * @param proposedNewTime Optional counter-proposal
     */
    data class Decline(
        val proposedNewTime: ProposedNewTimeRequestRM? = null
    ) : NewTimeResponse()

    /**
     * Mark as tentative
     * @param proposedNewTime Optional counter-proposal
     */
    data class Tentative(
        val proposedNewTime: ProposedNewTimeRequestRM? = null
    ) : NewTimeResponse()
}
