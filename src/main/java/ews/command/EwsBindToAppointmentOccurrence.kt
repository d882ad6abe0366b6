/*
 * Binds to one occurrence of a recurring appointment, given the series' item id and an occurrence
 * index, loading the requested properties through the base command's pooled service with the given
 * anchor mailbox.
 */
package ews.command

import androidx.annotation.VisibleForTesting
import microsoft.exchange.webservices.data.core.PropertySet
import microsoft.exchange.webservices.data.core.service.item.Appointment
import microsoft.exchange.webservices.data.property.complex.ItemId

/**
 * [EwsBaseCommand] for binding to recurring appointment occurrence.
 */
class EwsBindToAppointmentOccurrence constructor(
    private val parentId: ItemId,
    private val occurrenceIndex: Int,
    private val propertySet: PropertySet,
    accountId: Long,
    priority: Int = 6,
    private val impersonationAddress: String? = null,
) : EwsBaseCommand<Appointment>(accountId, priority) {

    override fun getType(): String = "BindToAppointmentOccurrence"


    /**
     * Function to bind to calendar event occurrence.
     */
    @VisibleForTesting
    fun bindOccurrence(
        parentId: ItemId,
        occurrence: Int,
        propertySet: PropertySet
    ): Appointment =
        Appointment.bindToOccurrence(
            getExchangeService(impersonationAddress), parentId, occurrence, propertySet
        )

    /**
     * Passes the constructor's values; bindOccurrence is public so tests can call it directly with
     * other arguments.
     */
    override fun executeRequest(): Appointment =
        bindOccurrence(parentId, occurrenceIndex, propertySet)
}
