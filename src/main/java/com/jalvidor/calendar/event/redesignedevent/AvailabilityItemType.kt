package com.jalvidor.calendar.event.redesignedevent

/**
 * The row kinds of an availability list: a section header, an attendee row, and the last
 * attendee row of a section. Each kind is one RecyclerView view type of AvailabilityListAdapter.
 */
enum class AvailabilityItemType(val viewType: Int) {
    Header(0),
    Item(1),
    LastItem(2);

    companion object {
        /** The kind of this view type; null for a view type no kind has. */
        fun fromViewType(viewType: Int): AvailabilityItemType? = values().firstOrNull { it.viewType == viewType }
    }
}
