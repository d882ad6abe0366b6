package app.exchange.sync

import microsoft.exchange.webservices.data.core.service.item.Appointment

/**
 * Hands out the EWS appointment of an event by the event's server id;
 * [RegistryAppointmentSource] reads them from the shared [AppointmentRegistry].
 */
interface AppointmentSource {
    /** The appointment of [eventServerId], or null when none is known. */
    fun getAppointment(eventServerId: String): Appointment?
}
