package ews.command

import app.tortero.request.RespondToMeetingRequest
import logging.Logger
import com.jalvidor.msprotocols.models.request.MeetingResponseTORTERO
import microsoft.exchange.webservices.data.core.service.item.Appointment
import microsoft.exchange.webservices.data.misc.CalendarActionResults
import microsoft.exchange.webservices.data.property.complex.ItemId
import v.k1_2

class RespondToMeeting(val requestData: RespondToMeetingRequest, priority: Int = 6):
    EwsBaseCommand<CalendarActionResults?>(requestData.account.id, priority) {

    /**
     * Falls back to the fixed name when the request carries no response source.
     */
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
                MeetingResponseTORTERO.ACCEPT -> appointment.accept(
                    requestData.sendResponse, requestData.comment
                )
                MeetingResponseTORTERO.DECLINE -> appointment.decline(
                    requestData.sendResponse, requestData.comment
                )
                MeetingResponseTORTERO.TENTATIVE -> appointment.acceptTentatively(
                    requestData.sendResponse, requestData.comment
                )
            }
        }
        // Reached only when binding yields null. The request then ends with null instead of
        // throwing.
        Logger.debug(
            LOG_TAG, "Could not bind to appointment " + requestData.eventId + ". From: " + requestData.responseSource
        )
        return null
    }
}
