package msgraph.requests

import com.microsoft.graph.users.item.calendars.item.events.delta.DeltaRequestBuilder as EventDeltaRequestBuilder

/**
 * A null or blank value leaves the builder untouched; any other string is passed to expand
 * unchanged.
 */
internal fun EventDeltaRequestBuilder.applyOptionalExpand(expand: String?): EventDeltaRequestBuilder =
    if (expand.isNullOrBlank()) this else expand(expand)
