package msgraph.requests

import com.microsoft.graph.users.item.calendars.item.events.delta.DeltaRequestBuilder as EventDeltaRequestBuilder

/**
 * A null or blank value leaves the builder untouched; any other string is a full delta URL that
 * replaces the builder's URL (as applySyncToken does for the mail delta).
 */
internal fun EventDeltaRequestBuilder.applyOptionalExpand(expand: String?): EventDeltaRequestBuilder =
    if (expand.isNullOrBlank()) this else withUrl(expand)
