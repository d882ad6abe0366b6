/*
 * Sends a meeting response through the executor supplied by BaseSyncHandler and reduces the
 * outcome to a MeetingResponseResult. Success maps to Success. An unsuccessful result or any
 * exception is logged and returned as ServiceError2.
 */
package app.ews

import annotation2.Keep2
import app.availability.MeetingResponseResult
import app.tortero.request.RespondToMeetingRequest
import app.logging11.Logger2
import ews.command.EwsBaseCommand
import ews.command.RespondToMeeting
import exchange.ews.command.BaseSyncHandler
import javax.inject.Inject

class RespondToMeetingHandler @Inject constructor() : BaseSyncHandler() {
    fun respondToMeeting(requestData: RespondToMeetingRequest): MeetingResponseResult {
        return runCommand(
            command = { RespondToMeeting(requestData) }
        )
    }

    @Keep2
    fun <R> runCommand(command: () -> EwsBaseCommand<R>): MeetingResponseResult {
        return try {
            val result = executor().execute(command.invoke())
            if (result.isSuccessful) {
                MeetingResponseResult.Success
            } else {
                Logger2.error(
                    EwsResponseMeetingLogTag.TAG,
                    "Failed to execute respond to meeting command, " +
                        "message:${result.errorMessage}, " +
                        "service:${result.serviceError}, " +
                        "status:${result.getStatusCode()}"
                )
                // Every unsuccessful result maps to the same value, whatever its status or service
                // error; those details appear only in the log.
                MeetingResponseResult.ServiceError2
            }
        } catch (e: Exception) {
            Logger2.errorWithThrowable(
                EwsResponseMeetingLogTag.TAG,
                e,
                "Failed to execute respond to meeting command"
            )

            MeetingResponseResult.ServiceError2
        }
    }
}
