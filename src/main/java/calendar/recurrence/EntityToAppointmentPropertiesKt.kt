/*
 * Holds the log tag used by the converter in this package and a set of Exchange appointment
 * properties covering identity, text fields, times and zones, recurrence, attendees, attachments
 * and meeting state.
 */
package calendar.recurrence

import com.jalvidor.common.logging.LogTags
import microsoft.exchange.webservices.data.core.PropertySet
import microsoft.exchange.webservices.data.core.enumeration.property.BodyType
import microsoft.exchange.webservices.data.core.service.schema.AppointmentSchema
import microsoft.exchange.webservices.data.core.service.schema.ItemSchema

internal val TAG: String = LogTags.prefixTag("EntityToAptProp")

/**
 * setRequestedBodyType asks for item bodies in text form rather than HTML.
 */
val PROPERTY_SET: PropertySet = PropertySet(
        ItemSchema.Id,
        ItemSchema.Subject,
        AppointmentSchema.Location,
        ItemSchema.Body,
        ItemSchema.Sensitivity,
        AppointmentSchema.IsAllDayEvent,
        AppointmentSchema.StartTimeZone,

        AppointmentSchema.Start,
        AppointmentSchema.End,

        AppointmentSchema.Recurrence,
        AppointmentSchema.RequiredAttendees,
        AppointmentSchema.OptionalAttendees,
        AppointmentSchema.Resources,
        ItemSchema.Attachments,

        AppointmentSchema.AppointmentSequenceNumber,
        AppointmentSchema.MyResponseType,
        AppointmentSchema.IsMeeting,
        AppointmentSchema.LastOccurrence,
        AppointmentSchema.ICalUid

).apply { setRequestedBodyType(BodyType.Text) }
