package app.availability

/**
 * Outcome of responding to a meeting request (accept, tentative, decline) through the EWS or
 * Graph transport. The callers only tell a sent response from one that failed: every failure,
 * whether the server refused it or nothing could be sent, is [ServiceError2].
 */
sealed class MeetingResponseResult {

    /** The response reached the server and was accepted. */
    object Success : MeetingResponseResult()

    /** The response could not be sent or the server refused it. */
    object ServiceError2 : MeetingResponseResult()
}
