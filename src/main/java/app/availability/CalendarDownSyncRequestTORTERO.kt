/*
 * Holds the inputs for one calendar down-sync request: the account, the calendar owner and id, the
 * previous sync state and a priority.
 */
package app.availability

import com.jalvidor.msprotocols.models.BodyFormatTORTERO
import java.util.TimeZone

/**
 * Defaults are one window, HTML bodies, the JVM default timezone read at construction, an
 * unbounded sync period and private-item access.
 */
data class CalendarDownSyncRequestTORTERO(
    val mainAccount: CommonProtAPIAccount,
    val calendarOwnerEmail: String,
    val calendarId: String,
    val syncState: String,
    val priority: Int,
    val numWindows: Int = 1,
    val bodyFormat: BodyFormatTORTERO = BodyFormatTORTERO.HTML,
    val timezone: TimeZone = TimeZone.getDefault(),
    val calendarSyncPeriodMs: Long = Long.MAX_VALUE,
    val canViewPrivateItems: Boolean = true
)
