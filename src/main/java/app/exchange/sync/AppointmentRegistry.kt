/*
 * Keeps Appointment objects in memory by event server id; get, put and remove skip the map for
 * blank ids, while clear and count act on it directly.
 */
package app.exchange.sync

import annotation2.Keep2
import javax.inject.Inject
import javax.inject.Singleton
import microsoft.exchange.webservices.data.core.service.item.Appointment
import java.util.concurrent.ConcurrentHashMap

/**
 * Singleton instance to store EWS calendar appointments by event server id.
 * Blank event server ids are ignored.
 */
@Singleton
public class AppointmentRegistry @Inject constructor() {

    private val appointments = ConcurrentHashMap<String, Appointment>()

    public fun clear() = appointments.clear()

    /**
     * isBlank also matches whitespace-only ids, so "  " returns null without a map lookup.
     */
    public fun getAppointment(eventServerId: String): Appointment? = when {
        !eventServerId.isBlank() -> appointments[eventServerId]
        else -> null
    }

    /**
     * Returns the replaced appointment, or null for a new id and also for a blank one, which
     * stores nothing.
     */
    public fun putAppointment(eventServerId: String, appointment: Appointment): Appointment? = when {
        !eventServerId.isBlank() -> appointments.put(eventServerId, appointment)
        else -> null
    }

    public fun removeAppointment(eventServerId: String): Appointment? = when {
        !eventServerId.isBlank() -> appointments.remove(eventServerId)
        else -> null
    }

    @Keep2
    public fun count(): Int = appointments.size
}
