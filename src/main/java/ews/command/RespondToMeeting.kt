/*
 * Binds the request's calendar event by id and answers it as accepted, tentatively accepted or
 * declined. The response is either sent with a copy saved or only saved. If binding yields null,
 * the command logs the event id and source and returns null. getType() reports the request's
 * responseSource when one is set.
 */
package ews.command

import app.tortero.request.RespondToMeetingRequest
import logging.Logger
import com.jalvidor.msprotocols.models.request.MeetingResponseTORTERO
import microsoft.exchange.webservices.data.core.enumeration.property.BodyType
import microsoft.exchange.webservices.data.core.service.item.Appointment
import microsoft.exchange.webservices.data.core.service.response.CalendarResponseMessage
import microsoft.exchange.webservices.data.misc.CalendarActionResults
import microsoft.exchange.webservices.data.property.complex.ItemId
import microsoft.exchange.webservices.data.property.complex.MessageBody
import v.k1_2

class RespondToMeeting(val requestData: RespondToMeetingRequest, priority: Int = 6):
    EwsBaseCommand<CalendarActionResults?>(requestData.account.id, priority) {

    override fun getType(): String = requestData.responseSource ?: "RespondToMeeting"

    @k1_2
    fun bindAppointment(): Appointment? {
        val item = Appointment.bind(getExchangeService(), ItemId(requestData.eventId))
        return item
    }

    override fun executeRequest(): CalendarActionResults? {
        val appointment = bindAppointment()
        if (appointment != null) {
            // With no else branch, these three cases must cover every MeetingResponseTORTERO value.
            // A new value will not compile until it is handled here.
            return when (requestData.response) {
                MeetingResponseTORTERO.ACCEPT -> appointment.createAcceptMessage(false).respond(
                    requestData.sendResponse, requestData.comment
                )
                MeetingResponseTORTERO.DECLINE -> appointment.createDeclineMessage().respond(
                    requestData.sendResponse, requestData.comment
                )
                // A tentative answer reuses the accept message with its tentative flag set to
                // true, while ACCEPT passes false.
                MeetingResponseTORTERO.TENTATIVE -> appointment.createAcceptMessage(true).respond(
                    requestData.sendResponse, requestData.comment
                )
            }
        }
        // Reached only when bindAppointment() returned null; LOG_TAG here is the package-level tag
        // from RespondToMeetingLogTag.kt.
        Logger.debug(
            LOG_TAG, "Could not bind to appointment " + requestData.eventId + ". From: " + requestData.responseSource
        )
        return null
    }
}

/**
 * The library's accept/decline (sent and saved when [sendResponse], else only saved), with the
 * request's comment as the response body when there is one.
 */
private fun CalendarResponseMessage<*>.respond(sendResponse: Boolean, comment: String?): CalendarActionResults {
    // Any non-null comment, even an empty one, replaces the body as plain text; a null comment
    // leaves body untouched.
    if (comment != null) body = MessageBody(BodyType.Text, comment)
    return if (sendResponse) calendarSendAndSaveCopy() else calendarSave()
}
