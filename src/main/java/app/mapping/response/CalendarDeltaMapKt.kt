/*
 * Converts a sync-layer calendar delta into the app's response model, mapping each event and
 * passing the sync token and more-changes flag through.
 */
package app.mapping.response

import model.CalendarDeltaRM as CalendarDelta
import app.repo.result.BaseRepoResult
import app.repo.result.RepoResult
import app.repo.result.SuccessRepoResult

fun outlook.sync.model.CalendarDeltaResult.mapDeltaResult(): CalendarDelta {
    // A null event list stays null rather than becoming empty.
    val eventList = this.eventList?.map { it.toFullEventRM() }
    return CalendarDelta(eventList, syncToken, hasMoreChanges)
}

fun BaseRepoResult<outlook.sync.model.CalendarDeltaResult>.mapDeltaResultWrapper(): BaseRepoResult<CalendarDelta> {
    // Only a success is rebuilt with mapped content; any other RepoResult is returned as the same
    // object under the new type parameter.
    return when (this) {
        is RepoResult -> this as BaseRepoResult<CalendarDelta>
        is SuccessRepoResult -> SuccessRepoResult(this.result.mapDeltaResult())
    }
}
