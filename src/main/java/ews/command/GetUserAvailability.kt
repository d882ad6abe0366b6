/*
 * Asks the Exchange server for the free/busy data of each requested attendee email over the
 * request's time window, and returns each email paired with its answer. An empty attendee list
 * returns null without contacting the server. Responses are matched to emails by position, so the
 * result holds only as many pairs as the shorter of the two lists.
 */
package ews.command

import app.tortero.request.AvailabilityRequest
import logging.Logger
import com.jalvidor.common.logging.LogTags
import microsoft.exchange.webservices.data.core.enumeration.availability.AvailabilityData
import microsoft.exchange.webservices.data.core.response.AttendeeAvailability
import microsoft.exchange.webservices.data.misc.availability.AttendeeInfo
import microsoft.exchange.webservices.data.misc.availability.AvailabilityOptions
import microsoft.exchange.webservices.data.misc.availability.TimeWindow
import v.k1_2

class GetUserAvailability(
    @k1_2 val requestData: AvailabilityRequest,
    priority: Int = 6
) : EwsBaseCommand<List<Pair<String, AttendeeAvailability?>>?>(
    accountId = requestData.accountId, priority = priority) {

    /**
     * Shadows the package-level LOG_TAG that RespondToMeeting uses.
     */
    private val LOG_TAG = LogTags.prefixTag("EwsAvailability")

    @k1_2
    val availabilityData = AvailabilityData.FreeBusy

    override fun executeRequest(): List<Pair<String, AttendeeAvailability?>>? {
        val attendees = mutableListOf<AttendeeInfo>()
        requestData.attendeeEmails.forEach {
            attendees.add(AttendeeInfo(it))
        }
        if (attendees.isEmpty()) {
            return null
        }
        Logger.info(LOG_TAG, "Fetching availability for account: $accountId")
        // The service comes from EwsBaseCommand for this command's accountId.
        val efScheduleService = this.getExchangeService()
        // The library writes the request's time zone itself, from the device's default zone.
        val availability = efScheduleService.getUserAvailability(attendees,
            TimeWindow(requestData.startRequestDate, requestData.endRequestDate),
            availabilityData, AvailabilityOptions())

        Logger.info(LOG_TAG, "Availability response count: ${availability.attendeesAvailability.count} " +
                " with overall result {${availability.attendeesAvailability.overallResult.name}}")
        // A mismatch is only logged. zip then drops the unmatched tail: for example, 3 emails with
        // 2 responses give 2 pairs, and the third email is left out.
        if (requestData.attendeeEmails.count() != availability.attendeesAvailability.count) {
            Logger.debug(LOG_TAG, "Availability response count ${availability.attendeesAvailability.count} " +
                    "doesn't match request count: ${requestData.attendeeEmails.size}")
        }

        // Responses are paired with the requested attendees by position
        return requestData.attendeeEmails.zip(availability.attendeesAvailability)
    }

    override fun getType(): String = "GetUserAvailability"
}
