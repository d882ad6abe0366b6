/*
 * Diffs two snapshots of availability rows: headers count as the same item when their text
 * matches, attendee rows when the attendee email matches, and mixed kinds never match, so a header
 * turning into an attendee row becomes a removal plus an insertion.
 */
package com.jalvidor.calendar.event.redesignedevent

import androidx.recyclerview.widget.DiffUtil

/**
 * [DiffUtil.Callback] implementation for comparing lists of [AvailabilityItem]s posted into
 * [AvailabilityListAdapter].
 */
class AvailabilityDiffCallback(
    private val oldList: List<AvailabilityItem>,
    private val newList: List<AvailabilityItem>
) : DiffUtil.Callback() {
    override fun areContentsTheSame(oldItemPosition: Int, newItemPosition: Int): Boolean {
        return oldList[oldItemPosition] == newList[newItemPosition]
    }

    override fun areItemsTheSame(oldItemPosition: Int, newItemPosition: Int): Boolean {
        val oldItem = oldList[oldItemPosition]
        val newItem = newList[newItemPosition]
        // Example: an attendee row with the same email but newly loaded contact data is the same
        // item with different contents, so DiffUtil reports a change in place rather than a move.
        return if (oldItem is AvailabilityItem.Header && newItem is AvailabilityItem.Header) {
            oldItem.headerText == newItem.headerText
        } else if (oldItem is AvailabilityItem.AttendeeInfo && newItem is AvailabilityItem.AttendeeInfo) {
            oldItem.attendee.email == newItem.attendee.email
        } else {
            false
        }
    }

    override fun getNewListSize(): Int {
        return newList.size
    }

    override fun getOldListSize(): Int {
        return oldList.size
    }
}
