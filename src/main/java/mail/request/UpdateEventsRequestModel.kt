/*
 * Bundles Graph Event items for one calendar; Event is imported under the alias AttendeeNtw.
 */
package mail.request

import com.microsoft.graph.models.Event as AttendeeNtw

/**
 * Passes items.size, read at construction, to SizedRequestModel.
 */
data class UpdateEventsRequestModel(
    override val loginAccountEmail: String,
    override val requestOwnerEmail: String,
    val calendarId: String,
    val items: List<AttendeeNtw>
) : SizedRequestModel(loginAccountEmail, requestOwnerEmail, items.size)
