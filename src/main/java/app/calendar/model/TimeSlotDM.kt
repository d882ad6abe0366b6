/*
 * A start and end as Date plus a time zone string, all defaulting to null.
 */
package app.calendar.model

import java.util.Date

data class TimeSlotDM (val start: Date? = null, val end: Date? = null, val timeZone: String? = null) {

}
