/*
 * Describes a batch of Graph events to create in one calendar for a login account and request
 * owner.
 */
package mail.request

import com.microsoft.graph.models.Event as AttendeeNtw

/**
 * The size passed to SizedRequestModel is the item count, read once at construction.
 */
data class CreateEventsRequestModel(
        override val loginAccountEmail: String,
        override val requestOwnerEmail: String,
        val calendarId: String,
        val items: List<AttendeeNtw>) : SizedRequestModel(loginAccountEmail, requestOwnerEmail, items.size)
