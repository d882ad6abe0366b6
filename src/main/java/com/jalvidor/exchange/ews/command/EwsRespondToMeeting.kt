/*
 * Sends one reply to an EWS meeting appointment as a command: execute picks accept, decline or
 * tentative from the given Response and calls the matching Appointment method, passing the send
 * flag and, when present, the comment. Defaults are send true, no comment and priority 6.
 */
package com.jalvidor.exchange.ews.command

import com.jalvidor.sync.ews.base.EwsCommand
import microsoft.exchange.webservices.data.core.service.item.Appointment
import microsoft.exchange.webservices.data.misc.CalendarActionResults

class EwsRespondToMeeting(private val appointment: Appointment,
                          private val response: Response,
                          private val comment: String? = null,
                          private val send: Boolean = true,
                          accountId: Long,
                          priority: Int = 6): EwsCommand<CalendarActionResults>(accountId = accountId, priority = priority) {

    /**
     * Returns the Appointment call's results; a non-null comment selects the overload that takes
     * it.
     */
    override fun execute(): CalendarActionResults {
        return when (response) {
            EwsRespondToMeeting.Response.ACCEPT ->
                comment?.let {
                    appointment.accept(send, comment)
                } ?: appointment.accept(send)

            EwsRespondToMeeting.Response.DECLINE ->
                comment?.let {
                    appointment.decline(send, comment)
                } ?: appointment.decline(send)

            EwsRespondToMeeting.Response.TENTATIVE ->
                comment?.let {
                    appointment.acceptTentatively(send, comment)
                } ?: appointment.acceptTentatively(send)
        }
    }

    /**
     * Fixed label reported as this command's type.
     */
    override fun getType(): String = "RespondToMeeting"

    enum class Response {
        ACCEPT,
        DECLINE,
        TENTATIVE
    }
}
