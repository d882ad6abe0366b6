package app.tortero.model

import app.availability.AccountInfo
import app.availability.AppointmentSyncData
import app.availability.CalendarEventTORTERO
import com.jalvidor.msprotocols.models.ResponseTypeTORTERO

/**
 * A Graph calendar event as the event up-sync delegates hand it to the protocol layer, the Graph
 * counterpart of the EWS AppointmentWrapper.
 */
class EventHolder(val event: CalendarEventTORTERO) : AccountInfo {

    override val id: String
        get() = event.id

    override fun isAllDayEvent() = event.isAllDayEvent

    override fun isMeeting() = event.isMeeting

    override fun isCancelled() = event.isCancelled

    override fun toSyncItem(): AppointmentSyncData =
        AppointmentSyncData(
            syncId = event.id,
            changeKey = event.changeKey,
            iCalUid = event.iCalUid,
            isOrganizer = event.myResponseType == ResponseTypeTORTERO.Organizer
        )
}
