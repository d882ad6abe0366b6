/*
 * Reads EWS Appointment properties so that a ServiceObjectPropertyException becomes a debug log
 * and null, and uses this to test whether an appointment's sensitivity is Private.
 */
package ews.calendar

import app.logging11.Logger2
import com.jalvidor.common.logging.LogTags
import microsoft.exchange.webservices.data.core.enumeration.property.Sensitivity
import microsoft.exchange.webservices.data.core.exception.service.local.ServiceObjectPropertyException
import microsoft.exchange.webservices.data.core.service.item.Appointment

private val LOG_TAG: String = LogTags.prefixTag("EwsAptUtils")

/**
 * Only ServiceObjectPropertyException is caught; any other exception from getFun propagates.
 */
internal fun <T> Appointment.getOrNull(getFun: (Appointment) -> T): T? =
        try {
            getFun(this)
        } catch (e: ServiceObjectPropertyException) {
            Logger2.debugWithThrowable(LOG_TAG, e, "")
            null
        }

/**
 * An unreadable sensitivity yields null, so the result is false rather than a thrown exception.
 */
internal fun Appointment.isPrivate() =
        getOrNull(Appointment::getSensitivity) == Sensitivity.Private
