package app.mapping

import app.availability.CalendarEventTORTERO
import app.availability.Result2 as RecipeResult2
import app.calendar.model.EventDM
import results.ApiOfflineResult
import results.ErrorResult
import results.Result2
import results.Success
import results.TimeoutResult

/**
 * Extension function to convert a [Result2] of [EventDM]
 * to a [RecipeResult2] of [CalendarEventTORTERO]
 */
fun Result2<EventDM>.mapGetEventById(eventsId: String): RecipeResult2<CalendarEventTORTERO> {
    // Only offline, error and timeout results carry the event id for a retry. An event without an
    // id, and any other result, become NonRecoverableFailure.
    return when (this)
    {
        is Success -> {
            val event = this.value.mapEvent()

            if (event != null)
                RecipeResult2.Success(event)
            else
                //This is for non-recoverable failure while mapping to CalendarEvent
                RecipeResult2.NonRecoverableFailure()
        }

        /**
         * Return [RecipeResult2.RecoverableFailure]
         * Offline, error and timeout cases are being treated as [RecipeResult2.RecoverableFailure]
         */
        is ApiOfflineResult,
        is ErrorResult,
        is TimeoutResult -> RecipeResult2.RecoverableFailure<CalendarEventTORTERO>(eventsId)

        //This is for non-recoverable failures
        else -> RecipeResult2.NonRecoverableFailure()
    }
}

/**
 * Pairs each event id with the result at the same position; extra entries on either side are ignored.
 */
fun List<Result2<EventDM>>?.mapGetEventById(eventsIdList: List<String>):
        List<RecipeResult2<CalendarEventTORTERO>>? {
    // A null result list gives null. With 3 ids and 2 results, 2 entries come back and the third
    // id is dropped.
    return this?.let { results ->
        eventsIdList.zip(results) { eventsId, result ->
            result.mapGetEventById(eventsId)
        }
    }
}
