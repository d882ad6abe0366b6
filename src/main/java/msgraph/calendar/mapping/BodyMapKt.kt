/*
 * Converts a CalendarDownSyncRequest to its request2 counterpart by passing login, owner, server
 * id, sync token, view start, view end and zone positionally.
 */
package msgraph.calendar.mapping

import app.calendar.request.CalendarDownSyncRequest
import app.calendar.request2.CalendarDownSyncRequest as CalendarDownSyncRequest2

fun CalendarDownSyncRequest.mapBody(): CalendarDownSyncRequest2 {
    val l = this.loginEmail
    val oe = this.ownerEmail
    val s = this.serverId
    val sT = this.syncTokenValue
    val vS = this.viewStart
    val vE = this.viewEnd
    val z = this.zone

    return CalendarDownSyncRequest2(l, oe, s, sT, vS, vE, z)
}
