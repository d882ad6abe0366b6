package app.calendar.edit

import app.calendar.ui.CalendarRecord
import com.jalvidor.calendar.event.redesignedevent.CalendarPicker

/**
 * Converts a CalendarRecord to a CalendarPicker with the given selection state.
 */
fun CalendarRecord.toCalendarPicker(selected: Boolean = false): CalendarPicker {
    // Arguments are positional and must follow CalendarPicker's constructor order. Records start
    // unselected by default.
    return CalendarPicker(
        id,
        accountName,
        ownerAccount,
        displayName,
        color,
        selected
    )
}
