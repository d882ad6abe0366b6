/*
 * Converts the Graph SDK's free/busy enum into FreeBusyStatusRM: the five known states map by
 * name, and any other constant falls through to Unknown.
 */
package app.mapping.response

import com.jalvidor.msgraph.repo.calendar.model.response.FreeBusyStatusRM
import com.microsoft.graph.models.FreeBusyStatus

fun FreeBusyStatus.toFreeBusyStatusRM() = when (this) {
    FreeBusyStatus.Free -> FreeBusyStatusRM.Free
    FreeBusyStatus.Busy -> FreeBusyStatusRM.Busy
    FreeBusyStatus.Tentative -> FreeBusyStatusRM.Tentative
    FreeBusyStatus.Oof -> FreeBusyStatusRM.Oof
    FreeBusyStatus.WorkingElsewhere -> FreeBusyStatusRM.WorkingElsewhere
    else -> FreeBusyStatusRM.Unknown
}
