/*
 * Turns a calendar invite into a display event: the helper fills a ContentValues with day and
 * minute fields for the start's time zone, and these are copied, with the title and raw millis,
 * into a new event.
 */
package app.sync

import android.content.ContentValues
import android.provider.CalendarContract
import android.text.format.Time
import app.calendar.ui.CalendarEvent2
import com.jalvidor.calendar.provider.CalendarInstancesHelper
import com.jalvidor.unified.providers.CalendarInvite

/** Given invite data, converts it to an event instance. */
fun CalendarInvite.toEventInstance(): CalendarEvent2 {
    val values = ContentValues()
    val time = Time().apply {
        // The zone is set before the helper call, because that call receives this Time along with
        // both instants.
        timezone = start.timeZone.id
    }
    CalendarInstancesHelper.computeTimezoneDependentFields(start.timeInMillis,
        end.timeInMillis, time, values)
    val event = CalendarEvent2()
    event.id = null
    event.title = title
    // getAsInteger returns null for any of these keys the helper left unset.
    event.startDay = values.getAsInteger(CalendarContract.Instances.START_DAY)
    event.endDay = values.getAsInteger(CalendarContract.Instances.END_DAY)
    event.startMinute = values.getAsInteger(CalendarContract.Instances.START_MINUTE)
    event.endMinute = values.getAsInteger(CalendarContract.Instances.END_MINUTE)
    event.startMillis = start.timeInMillis
    event.endMillis = end.timeInMillis
    return event
}
