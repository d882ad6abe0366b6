package ews.mail

import ews.convert.EwsMessageConverterUtil
import ews.convert.ICON_INDEX_TAG
import microsoft.exchange.webservices.data.core.PropertySet
import microsoft.exchange.webservices.data.core.enumeration.property.MapiPropertyType
import microsoft.exchange.webservices.data.core.service.schema.EmailMessageSchema
import microsoft.exchange.webservices.data.core.service.schema.ItemSchema
import microsoft.exchange.webservices.data.core.service.schema.MeetingMessageSchema
import microsoft.exchange.webservices.data.core.service.schema.MeetingRequestSchema
import microsoft.exchange.webservices.data.property.definition.ExtendedPropertyDefinition

/**
 * Stores commonly used simple property sets as constants.
 */

/**
 * Minimal set of properties used for retrieving item definitions.
 */
val basicPropertySet = PropertySet(


        /** Properties from Item **/
        ItemSchema.DateTimeReceived,
        ItemSchema.LastModifiedTime,
        ItemSchema.HasAttachments,
        ItemSchema.Attachments,
        ItemSchema.Body,
        ItemSchema.Subject,
        ItemSchema.Sensitivity,
        ItemSchema.Importance,
        ItemSchema.ParentFolderId,
        ItemSchema.IsDraft,

        /** EmailMessage properties */
        EmailMessageSchema.IsRead,
        EmailMessageSchema.IsReadReceiptRequested,
        EmailMessageSchema.IsResponseRequested,
        ItemSchema.DateTimeSent,
        EmailMessageSchema.ConversationTopic,
        ItemSchema.ConversationId,
        EmailMessageSchema.ConversationIndex,
        ItemSchema.ItemClass,
        EmailMessageSchema.ReplyTo,
        EmailMessageSchema.Sender,
        EmailMessageSchema.From,

        EmailMessageSchema.ToRecipients,
        EmailMessageSchema.CcRecipients,
        EmailMessageSchema.BccRecipients,

        /** MeetingMessage properties */
        MeetingMessageSchema.ICalUid,
        MeetingMessageSchema.ICalDateTimeStamp,
        MeetingMessageSchema.ICalRecurrenceId,
        MeetingMessageSchema.ResponseType,
        MeetingMessageSchema.AssociatedAppointmentId,

        /** MeetingRequest properties */
        MeetingRequestSchema.MeetingRequestType,
        MeetingRequestSchema.IsAllDayEvent,
        MeetingRequestSchema.Start,
        MeetingRequestSchema.End,
        MeetingRequestSchema.Location,
        MeetingRequestSchema.Organizer,
        MeetingRequestSchema.Recurrence,
        MeetingRequestSchema.TimeZone,
        MeetingRequestSchema.AppointmentType,
        MeetingRequestSchema.IsCancelled,
        MeetingRequestSchema.IsRecurring,
        MeetingRequestSchema.IsMeeting,
        MeetingRequestSchema.LastOccurrence,
        MeetingRequestSchema.LegacyFreeBusyStatus,
        MeetingRequestSchema.OriginalStart

)

/**
 * Set of properties to be used for a full sync.
 */
val fullPropertySet: PropertySet = PropertySet().apply{
    // Every basic property is copied in first, so a full sync always requests a superset of
    // basicPropertySet. Edits to the basic set therefore carry over to the full set automatically.
    basicPropertySet
            .forEach(this::add)

    // Flag and IconIndex are requested only by a full sync, never by the basic set. Code reading
    // them from items fetched with basicPropertySet gets a property exception, which the safeGet
    // helpers turn into null. The library has no Flag or IconIndex property of its own: both are
    // asked for as the MAPI properties that hold them (flag status, icon index).
    add(ExtendedPropertyDefinition(EwsMessageConverterUtil.FLAG_STATUS_PROPERTY_ID, MapiPropertyType.Integer))
    add(ExtendedPropertyDefinition(ICON_INDEX_TAG, MapiPropertyType.Integer))
}
