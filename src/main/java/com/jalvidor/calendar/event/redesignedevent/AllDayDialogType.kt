package com.jalvidor.calendar.event.redesignedevent

/**
 * Identifies which of the two all-day dialogs is meant.
 */
enum class AllDayDialogType {
    /**
     * Only these two values exist, so any check on this type has exactly two outcomes.
     */
    SINGLE_EVENT_IN_SERIES_CANT_CHANGE,
    LOTUS_ALL_DAY_CANT_HAVE_INVITEES
}
