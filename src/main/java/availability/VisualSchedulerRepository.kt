/*
 * Fetches per-attendee availability and suggested time slots for the Visual Scheduler. Each call
 * converts its request model into the API request, loads the account by id, resolves an API
 * through the injected router with the "vs" key, account type and OAuth flag, then calls it.
 */
package availability

import android.content.Context
import com.jalvidor.calendar.CalendarEventModel
import com.jalvidor.emailcommon.provider.Account
import app.di4.AppComponent
import app.extensions.findFirst
import app.availability.BoxerAttendeeAvailability
import app.availability.BoxerSuggestedTimeSlot
import app.routing.ExchangeApiRouter
import app.suggestions.SuggestedTimeSlotsRequestRM as SuggestedTimeSlotsRequest
import javax.inject.Inject

/**
 * Converts API data into a data format that is more tuned towards the Visual Scheduler UI
 */
internal class VisualSchedulerRepository @Inject constructor() {

    @Inject
    lateinit var commonProtocolProvider: ExchangeApiRouter

    @Inject
    lateinit var context: Context

    /**
     * Fills both lateinit properties at construction; reading either before injection would throw.
     */
    init {
        // Inject this object before returning
        AppComponent.get().inject(this)
    }

    suspend fun getAvailability(requestData: AvailabilityRequestRM): Map<CalendarEventModel.Attendee, BoxerAttendeeAvailability?>? {
        val requestModel = requestData.toProtocolRequest()
        val account = Account.findById(context, requestData.accountId)

        val commonProtocol = commonProtocolProvider.resolveApi("vs", requestData.accountType, requestData.isOAuthAccount, account)
        // If no API was resolved, availabilities stays null, the loop is skipped and the result is
        // null.
        val availabilities = commonProtocol?.listFolderPairs(requestModel)

        // Match each returned email address with its attendee
        val result = mutableMapOf<CalendarEventModel.Attendee, BoxerAttendeeAvailability?>()
        // Each pair's first value is compared with attendee emails; pairs whose email matches no
        // attendee are dropped.
        availabilities?.forEachIndexed { _, pair ->
            val attendee = requestData.attendees.findFirst {
                return@findFirst it.email == pair.first
            }
            if (attendee != null) {
                result[attendee] = pair.second
            }
        }
        // Returns null rather than an empty map when nothing matched.
        return if (result.isEmpty()) null else result
    }

    suspend fun getSuggestedTimeSlots(requestData: SuggestedTimeSlotsRequest): List<BoxerSuggestedTimeSlot>? {
        val requestModel = requestData.toSuggestedTimeSlotsRequest()

        val account = Account.findById(context, requestData.accountId)
        val commonProtocol = commonProtocolProvider.resolveApi("vs", requestData.accountType, requestData.isOAuthAccount, account)
        // Null when no API could be resolved.
        return commonProtocol?.listAttachments(requestModel)
    }
}
