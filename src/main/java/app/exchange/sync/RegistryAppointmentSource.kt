/*
 * Serves appointment lookups from the injected AppointmentRegistry, so both blank and unknown ids
 * give null.
 */
package app.exchange.sync

import javax.inject.Inject
import microsoft.exchange.webservices.data.core.service.item.Appointment

public class RegistryAppointmentSource @Inject constructor(
    private val registry: AppointmentRegistry,
) : AppointmentSource {
    override fun getAppointment(eventServerId: String): Appointment? = registry.getAppointment(eventServerId)
}
