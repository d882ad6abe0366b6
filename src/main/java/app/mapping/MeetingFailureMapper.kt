/*
 * Turns the result of creating an online meeting join link into a creation outcome. A success
 * carries the link's details and URL. A failure carries a reason chosen by its result type, and
 * any type not matched is reported as an unknown error.
 */
package app.mapping

import com.jalvidor.onlinemeeting.MeetingCreationFailureReason
import app.meeting.MeetingCreationFail
import app.meeting.MeetingCreationResult
import app.meeting.MeetingCreationSuccess
import meeting.model.JoinLink
import results.ApiOfflineResult
import results.AuthFailedResult
import results.Failure
import results.Result2
import results.Success
import results.TimeoutResult

fun Result2<JoinLink>.toResult(): MeetingCreationResult {
    // There is no else branch, so this compiles only because Success and Failure cover every
    // Result2.
    return when (this) {
        is Success -> toSuccess()
        is Failure -> toFailure()
    }
}

fun Success<JoinLink>.toSuccess(): MeetingCreationSuccess {
    return MeetingCreationSuccess(value.details, value.url, 1)
}

fun Failure<JoinLink>.toFailure(): MeetingCreationFail {
    val reason = when (this) {
        is ApiOfflineResult -> MeetingCreationFailureReason.API_OFFLINE
        is AuthFailedResult -> MeetingCreationFailureReason.AUTHENTICATION_FAILED
        is TimeoutResult -> MeetingCreationFailureReason.TIMEOUT_ERROR
        else -> MeetingCreationFailureReason.UNKNOWN_ERROR
    }
    return MeetingCreationFail(reason, 1)
}
