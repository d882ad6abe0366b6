/*
 * Asks the Exchange availability service for suggested meeting times for a request's attendees
 * within its start and end window. The meeting duration is clamped to a fixed range before it is
 * sent. Only excellent-quality suggestions inside work hours are requested. An attendee list of
 * zero returns null without contacting the server. Otherwise the suggestions from the response are
 * returned as a list.
 */
package ews.command

import app.tortero.request.MeetingSuggestionsRequestTORTERO as MeetingSuggestionsRequest
import logging.Logger
import com.jalvidor.common.logging.LogTags
import microsoft.exchange.webservices.data.core.enumeration.availability.AvailabilityData
import microsoft.exchange.webservices.data.core.enumeration.availability.SuggestionQuality
import microsoft.exchange.webservices.data.misc.availability.AttendeeInfo
import microsoft.exchange.webservices.data.misc.availability.AvailabilityOptions
import microsoft.exchange.webservices.data.misc.availability.TimeWindow
import microsoft.exchange.webservices.data.property.complex.availability.Suggestion
import v.k1_2

/**
 * Command to fetch time slots from server for the attendees
 *
 */
class GetSuggestedTimeSlotsCommand(
    @k1_2 val requestData: MeetingSuggestionsRequest,
    priority: Int = 6
) : EwsBaseCommand<List<Suggestion>?>(requestData.accountId, priority) {

    private val timeSlotsLogTag = LogTags.prefixTag("EwsTimeSlots")

    val availabilityData = AvailabilityData.Suggestions

    @k1_2
    fun buildOptions(eventDuration: Int, goodSuggestionThreshold: Int): AvailabilityOptions {
        // Values are clamped into 30..1440: for example, 15 becomes 30, 2000 becomes 1440, and 60
        // stays 60.
        val duration = eventDuration.coerceIn(30, 1440)
        return AvailabilityOptions().apply {
            this.goodSuggestionThreshold = goodSuggestionThreshold
            // Zero means no suggestions outside work hours, and Excellent is the only quality
            // accepted.
            maximumNonWorkHoursSuggestionsPerDay = 0
            meetingDuration = duration
            minimumSuggestionQuality = SuggestionQuality.Excellent
        }
    }

    override fun executeRequest(): List<Suggestion>? {
        val attendeesList = requestData
                .attendees
                .mapTo(mutableListOf()) { AttendeeInfo(it.email) }

        // With no attendees, null is returned instead of an empty list, and no request is made.
        return if (attendeesList.isEmpty()) {
            null
        } else {
            Logger.info(timeSlotsLogTag, "Fetching time slots for account: $accountId")
            // The library writes the request's time zone itself, from the device's default zone.
            val response = service.getUserAvailability(
                    attendeesList,
                    TimeWindow(requestData.startRequestDate, requestData.endRequestDate),
                    availabilityData,
                    buildOptions(requestData.eventDuration, requestData.maxSuggestions)
            )

            Logger.info(timeSlotsLogTag, "Time slots response count: ${response.suggestionsResponse.suggestions.size}")
            response.suggestionsResponse.suggestions.toList()
        }
    }

    override fun getType(): String = "GetSuggestedTimeSlots"
}
