/*
 * Adapts an EWS Appointment to the AccountInfo interface, reading every property through
 * getOrNull, whose nullable result the getters pass on. toSyncItem packs the item's unique id,
 * change key, iCal UID and organizer flag into an AppointmentSyncData.
 */
package app.ews.mapping

import app.availability.AccountInfo
import app.availability.AppointmentSyncData
import ews.calendar.getOrNull
import microsoft.exchange.webservices.data.core.enumeration.property.MeetingResponseType
import microsoft.exchange.webservices.data.core.service.item.Appointment

class AppointmentWrapper
    (val appointment: Appointment): AccountInfo {

    override val id: String?
        get() = appointment.getOrNull { it.id }?.uniqueId

    override fun isAllDayEvent() = appointment.getOrNull { it.isAllDayEvent }

    override fun isMeeting() = appointment.getOrNull { it.isMeeting }

    override fun isCancelled() = appointment.getOrNull { it.isCancelled }

    override fun toSyncItem(): AppointmentSyncData {

        // The id is read once, so syncId and changeKey both come from the same ItemId.
        val itemId = appointment.getOrNull { it.id }

        // If the response type is unavailable, it is not equal to Organizer, so isOrganizer is
        // false.
        return AppointmentSyncData(
            syncId = itemId?.uniqueId,
            changeKey = itemId?.changeKey,
            iCalUid =  appointment.getOrNull { it.iCalUid },
            isOrganizer = appointment.getOrNull { it.myResponseType } ==
                    MeetingResponseType.Organizer
        )
    }
}
