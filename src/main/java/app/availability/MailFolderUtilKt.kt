package app.availability

/**
 * True when the recurrence reference is present and not marked inactive.
 */
fun CalendarEventTORTERO.hasActiveSyncState(): Boolean {
    // A null recurrence returns false without reading clearRecurrence.
    return this.recurrence != null && !this.recurrence!!.clearRecurrence
}

/**
 * Counts the items of both attendee lists; a missing list counts as zero.
 */
fun CalendarEventTORTERO.countItems(): Int {
    val required = requiredAttendees?.size ?: 0
    val optional = optionalAttendees?.size ?: 0
    return required + optional
}
