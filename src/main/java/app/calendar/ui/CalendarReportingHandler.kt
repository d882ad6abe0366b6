/*
 * Counts events that share the same uid, start and end time and logs a warning with that count,
 * logging nothing when every triple is distinct or the collection is empty.
 */
package app.calendar.ui

import app.logging11.Logger2
import com.jalvidor.common.logging.LogTags
import java.util.ArrayList
import java.util.HashSet
import kotlin.jvm.JvmField
import kotlin.jvm.JvmStatic

object CalendarReportingHandler {

    @JvmField
    val TAG: String = LogTags.prefixTag("CalendarReporting")

    @JvmStatic
    fun reportDuplicates(events: Collection<CalendarEvent2>) {
        // Events with the same uid, start and end are counted as duplicates.
        val unique = HashSet<Triple<*, *, *>>()
        val uniqueEvents = ArrayList<CalendarEvent2>()

        for (event in events) {
            if (unique.add(Triple(event.uid, event.startMillis, event.endMillis))) {
                uniqueEvents.add(event)
            }
        }

        // Example: five events where two repeat an earlier triple leave three unique events, so 5
        // - 3 = 2 is logged.
        val duplicates = events.size - uniqueEvents.size
        if (duplicates != 0) {
            Logger2.warn(TAG, "$duplicates duplicate instances found")
        }
    }

}
