package app.calendar.request

import java.util.TimeZone

/**
 * Domain request of one calendar delta sync: the signed-in account, the owner of the calendar
 * (the account itself unless it syncs a delegator's calendar), the calendar's server id, the sync
 * token of the last round (null on the first), the window of the sync in epoch milliseconds, the
 * time zone the events are read in, and whether private items of a delegator may be shown.
 */
data class CalendarDownSyncRequest(
    val loginEmail: String,
    val ownerEmail: String,
    val serverId: String,
    val syncTokenValue: String?,
    val viewStart: Long,
    val viewEnd: Long,
    val zone: TimeZone,
    val isViewPrivate: Boolean,
)
