package app.availability

/**
 * A calendar item the protocol layer hands back (CalendarEventTORTERO for a single event); every
 * item has a server id.
 */
interface CalendarItem {
    val id: String
}
