/*
 * Reduces a meeting response result to a success or a service error, and every non-success result
 * gives the same error.
 */
package app.mapping

import app.availability.MeetingResponseResult
import results.Result2
import results.Success

fun Result2<Unit>.toResponseStatus(): MeetingResponseResult {
    return when (this) {
        is Success -> MeetingResponseResult.Success
        else -> MeetingResponseResult.ServiceError2
    }
}
