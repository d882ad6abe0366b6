package com.jalvidor.calendar.event.redesignedevent.model

import java.io.Serializable

/**
 * The unit of a custom reminder's time: [CustomReminderTimeInterval] for timed events,
 * [AllDayCustomReminderInterval] for all-day ones. A reminder entry keeps it in its parcel as a
 * Serializable.
 */
interface ReminderTimeInterval : Serializable
