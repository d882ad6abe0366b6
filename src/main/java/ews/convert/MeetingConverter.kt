/*
 * Writes the calendar details of an Exchange meeting message into an
 * AppointmentIdParser.CalendarEventBuilder and stores them on a local message.
 * populateMeetingFields is the entry point: it sets a kind flag and writes UID, DTSTAMP, TITLE and
 * RESPONSE for any meeting message. For meeting requests it also adds location, organizer, start
 * and end times, all-day, time zone and recurrence keys, then saves builder.toString() as
 * meetingInfo. Properties are read through getMeetingMessageProperty or getMeetingRequestProperty
 * with a small read function, and for most keys a null result means the key is left out.
 * Recurrence keys depend on the appointment type.
 */
package ews.convert

import app.mail.body.AppointmentIdParser
import app.mail.body.AppointmentIdParser.CalendarEventBuilder
import calendar.recurrence.toRecurrenceRule
import calendar.sync.formatTimestamp
import com.jalvidor.emailcommon.provider.EmailContent
import ews.mail.getMeetingMessageProperty
import ews.mail.getMeetingRequestProperty
import microsoft.exchange.webservices.data.core.enumeration.service.calendar.AppointmentType
import microsoft.exchange.webservices.data.core.service.item.MeetingCancellation
import microsoft.exchange.webservices.data.core.service.item.MeetingMessage
import microsoft.exchange.webservices.data.core.service.item.MeetingRequest
import microsoft.exchange.webservices.data.core.service.item.MeetingResponse
import microsoft.exchange.webservices.data.property.complex.EmailAddress
import microsoft.exchange.webservices.data.property.complex.ItemId
import microsoft.exchange.webservices.data.property.complex.recurrence.pattern.Recurrence
import microsoft.exchange.webservices.data.property.complex.time.TimeZoneDefinition
import java.util.Date

/**
 * Each read helper is a one-property getter passed as a lambda to getMeetingRequestProperty or
 * getMeetingMessageProperty.
 */
private fun readOriginalStart(meeting: MeetingRequest): Date? = meeting.originalStart

private fun readStart(meeting: MeetingRequest): Date? = meeting.start

private fun readEnd(meeting: MeetingRequest): Date? = meeting.end

private fun MeetingMessage.addUid(message: EmailContent.Message, builder: CalendarEventBuilder) {
    var localUid = getMeetingMessageProperty { this.readICalUid() }
    val appointmentId = getMeetingMessageProperty { this.readAssociatedAppointmentId() }?.uniqueId
    // UID falls back to the associated appointment's unique id, then to an empty string, so
    // message.uid is non-null after this call.
    if (localUid == null) {
        localUid = appointmentId ?: ""
    }
    message.uid = localUid
    builder.put("UID", localUid)
    // Unlike the other keys, APPOINTMENT_ID is passed to put even when the item has no associated
    // appointment id.
    builder.put("APPOINTMENT_ID", appointmentId)
}

private fun MeetingMessage.readAssociatedAppointmentId(): ItemId? = this.associatedAppointmentId

private fun MeetingMessage.readICalUid(): String? = this.iCalUid

private fun MeetingRequest.addRecurrenceRule(builder: CalendarEventBuilder) {
    val recurrence = getMeetingRequestProperty { this.readRecurrence() }
    if (recurrence != null) {
        // The RRULE text is built by toRecurrenceRule, which is given this request as well as the
        // recurrence.
        builder.put("RRULE", recurrence.toRecurrenceRule(this))
    }
}

private fun MeetingRequest.readRecurrence(): Recurrence? = this.recurrence

private fun MeetingRequest.addRecurrenceId(builder: CalendarEventBuilder) {
    // RECURRENCEID is taken from iCalRecurrenceId; ORIGINAL_DTSTART is written separately from
    // originalStart in addMeetingDetails.
    val originalStart = getMeetingRequestProperty { this.readICalRecurrenceId() }
    if (originalStart != null) {
        builder.put("RECURRENCEID", formatTimestamp(originalStart.time))
    }
}

private fun MeetingRequest.readICalRecurrenceId(): Date? = this.iCalRecurrenceId

/**
 * A server time zone id is replaced by the Java zone id when toJavaTimeZone resolves one. Otherwise
 * the server id is written unchanged. Nothing is added when the request has no time zone.
 */
private fun MeetingRequest.addTimeZone(builder: CalendarEventBuilder) {
    var timeZoneId: String? = getMeetingRequestProperty { this.readTimeZone() }
    if (timeZoneId != null) {
        // The TimeZoneDefinition is created only to carry the server id into toJavaTimeZone.
        val wmTimeZone = TimeZoneDefinition()
        wmTimeZone.id = timeZoneId
        val javaTimeZone = wmTimeZone.toJavaTimeZone()
        if (javaTimeZone != null && javaTimeZone.id != null) {
            timeZoneId = javaTimeZone.id
        }
        builder.put("MEETING_TIME_ZONE", timeZoneId)
    }
}

private fun MeetingRequest.readTimeZone(): String? = this.timeZone

private fun MeetingRequest.addRecurrenceByType(builder: CalendarEventBuilder) {
    // addInstanceType writes INSTANCETYPE and returns the same number, so the type is read once
    // for both uses.
    val type = this.addInstanceType(builder)
    if (type != null) {
        // Type 0 (Single) matches no branch, so a single meeting gets neither RRULE nor
        // RECURRENCEID.
        when (type) {
            // recurring master
            1 -> {
                addRecurrenceRule(builder)
            }
            // occurrence
            2 -> {
                addRecurrenceId(builder)
            }
            // exception
            3 -> {
                addRecurrenceRule(builder)
                addRecurrenceId(builder)
            }
        }
    }
}

private fun MeetingRequest.addInstanceType(builder: CalendarEventBuilder): Int? {
    val appointmentType = getMeetingRequestProperty { this.readAppointmentType() }
    if (appointmentType != null) {
        // The when covers every AppointmentType, so no else branch is needed; for example an
        // Occurrence becomes 2 and INSTANCETYPE stores the string "2".
        val type = when (appointmentType) {
            AppointmentType.Single -> {
                0
            }
            AppointmentType.RecurringMaster -> {
                1
            }
            AppointmentType.Occurrence -> {
                2
            }
            AppointmentType.Exception -> {
                3
            }
        }
        builder.put("INSTANCETYPE", type.toString())
        return type
    } else {
        return null
    }
}

private fun MeetingRequest.readAppointmentType(): AppointmentType? = this.appointmentType

/**
 * Flags the message by kind: 4 for a request, 0x200 for a response, 8 for a cancellation.
 * meetingInfo is written only for requests. For other kinds only message.uid and the flags
 * change.
 */
fun MeetingMessage.populateMeetingFields(message: EmailContent.Message) {

    // Computed once because the same test later decides whether meetingInfo is written.
    val isMeetingRequest = this is MeetingRequest

    // Flag the message by meeting message kind
    if (isMeetingRequest) {
        message.flags = message.flags or 4
    } else if (this is MeetingResponse) {
        message.flags = message.flags or 0x200
    } else if (this is MeetingCancellation) {
        // A meeting message of none of these three kinds gets no kind flag but still has its uid
        // set below.
        message.flags = message.flags or 8
    }

    val builder = AppointmentIdParser.CalendarEventBuilder()
    // addUid runs for every kind, so message.uid is set even when meetingInfo is not.
    addUid(message, builder)

    val icalDateTimeStamp = getMeetingMessageProperty { this.readICalDateTimeStamp() }
    if (icalDateTimeStamp != null) {
        builder.put("DTSTAMP", formatTimestamp(icalDateTimeStamp.time))
    }

    val subject = getMeetingMessageProperty { this.readSubject() }
    if (subject != null) {
        builder.put("TITLE", subject)
    }

    val isResponseRequested = getMeetingMessageProperty { this.readIsResponseRequested() }
    if (isResponseRequested != null) {
        // The Boolean is stored as a digit; a message that asks for replies gives RESPONSE "1".
        builder.put("RESPONSE", (if (isResponseRequested) "1" else "0"))
    }

    if (isMeetingRequest) {
        (this as MeetingRequest).addMeetingDetails(builder)
        // meetingInfo is the builder's text after both the common keys and the request details
        // have been added.
        message.meetingInfo = builder.toString()
    }
}

private fun MeetingMessage.readICalDateTimeStamp(): Date? = this.iCalDateTimeStamp

private fun MeetingMessage.readSubject(): String? = this.subject

private fun MeetingMessage.readIsResponseRequested(): Boolean? = this.isResponseRequested

private fun MeetingRequest.addMeetingDetails(builder: CalendarEventBuilder) {
    val location = getMeetingRequestProperty { this.readLocation() }
    if (location != null) {
        builder.put("LOC", location)
    }

    val organizer = getMeetingRequestProperty { this.readOrganizer() }
    if (organizer != null) {
        // Only the organizer's address is stored, not the display name.
        builder.put("ORGMAIL", organizer.address)
    }

    val originalStart = getMeetingRequestProperty { readOriginalStart(this) }
    if (originalStart != null) {
        builder.put("ORIGINAL_DTSTART", formatTimestamp(originalStart.time))
    }

    val start = getMeetingRequestProperty { readStart(this) }
    if (start != null) {
        builder.put("DTSTART", formatTimestamp(start.time))
    }

    val end = getMeetingRequestProperty { readEnd(this) }
    if (end != null) {
        builder.put("DTEND", formatTimestamp(end.time))
    }

    val isAllDayEvent = getMeetingRequestProperty { this.readIsAllDayEvent() }
    if (isAllDayEvent != null) {
        // ALLDAY is written only when true; a false value leaves the key out rather than storing
        // "0".
        if (isAllDayEvent) {
            builder.put("ALLDAY", "1")
        }
    }

    addTimeZone(builder)
    addRecurrenceByType(builder)
}

private fun MeetingRequest.readLocation(): String? = this.location

private fun MeetingRequest.readIsAllDayEvent(): Boolean = this.isAllDayEvent

private fun MeetingRequest.readOrganizer(): EmailAddress? = this.organizer
