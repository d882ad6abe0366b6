/*
 * Extension checks that test whether an EventTypeDM equals one of two values.
 */
package app.calendar.model

import com.jalvidor.msgraph.domain.calendar.model.response.EventTypeDM

/**
 * The two checks share no values, so any value passes at most one of them.
 */
fun EventTypeDM.isOccurrenceOrException(): Boolean {
    return this == EventTypeDM.Occurrence || this == EventTypeDM.Exception
}

fun EventTypeDM.isSeriesMasterOrSingleInstance(): Boolean {
    return this == EventTypeDM.SeriesMaster || this == EventTypeDM.SingleInstance
}
