package app.util4

import java.util.Calendar
import java.util.Date
import java.util.TimeZone

/**
 * The Long literal keeps the product in Long, so 90 minutes adds 5,400,000 ms. Negative minutes
 * move back.
 */
fun addMinutes(startDate: Date, minutes: Int): Date = Date(startDate.time + 60_000L * minutes)

// Subtracts the time zone's UTC offset at the given date from that date.
fun removeTimeZoneOffset(eventDate: Date, timeZone: TimeZone): Date {
    // The offset includes DST at that instant, so UTC+2 yields -7,200,000 ms.
    val offsetDstInMillis = (timeZone.getOffset(eventDate.time)) * -1
    if (offsetDstInMillis == 0) {
        return eventDate
    }
    val cl = Calendar.getInstance(timeZone)
    cl.time = eventDate
    cl.add(Calendar.MILLISECOND, offsetDstInMillis)
    return cl.time
}
