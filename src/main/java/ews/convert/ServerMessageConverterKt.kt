package ews.convert

import app.availability.DateTimeTimeZoneTORTERO
import app.availability.EmailAddressTORTERO
import app.logging11.Logger2
import com.jalvidor.unified.providers.Address as EmailAddressParser
import com.jalvidor.common.logging.LogTags
import com.jalvidor.msprotocols.models.CalendarItemTypeTORTERO
import com.jalvidor.msprotocols.models.MeetingMessageTypeTORTERO
import com.jalvidor.msprotocols.models.MessageImportanceTORTERO
import com.jalvidor.msprotocols.models.SmimeTypeTORTERO
import java.time.LocalDateTime
import java.time.OffsetDateTime
import java.time.ZoneId
import java.time.format.DateTimeFormatterBuilder
import java.time.temporal.ChronoField

internal val CONVERTER_LOG_TAG = LogTags.prefixTag("SrvMsgTORTEROCnvtr")


/**
 * Parses seconds with an optional fraction of up to nine digits, and no zone or offset. The zone
 * is supplied separately by the caller.
 */
private val ISO_FORMATTER = DateTimeFormatterBuilder()
        .appendPattern("yyyy-MM-dd'T'HH:mm:ss")
        .optionalStart()
        .appendFraction(ChronoField.NANO_OF_SECOND, 0, 9, true)
        .optionalEnd()
        .toFormatter()


/**
 * Convert an offset date-time to an epoch-milliseconds timestamp.
 *
 * @return the timestamp in UTC epoch millis, or 0 if the conversion fails
 */
internal fun OffsetDateTime.toEpochMillis(): Long = try {
    // Failure gives 0 rather than an exception, so callers must not take 0 as a real time.
    toInstant().toEpochMilli()
} catch (e: Exception) {
    Logger2.warn(CONVERTER_LOG_TAG, "Failed to parse ISO-8601 timestamp: $this")
    0L
}

// Address takes the display name first, then the address.
internal fun EmailAddressTORTERO.toAddress(): EmailAddressParser =
        EmailAddressParser(name, address)

/** Parse the date-time in its time zone (UTC if none), returning null if it is missing or invalid. */
internal fun DateTimeTimeZoneTORTERO.toNullableEpochMillis(): Long? {
    return dateTime?.let {
        try {
            val dateTime = LocalDateTime.parse(it, ISO_FORMATTER)
            // A missing time zone is taken as UTC. A parse failure is logged and gives null rather
            // than an exception.
            val zoneId = timeZone?.toZoneId() ?: ZoneId.of("UTC")
            dateTime.atZone(zoneId).toInstant().toEpochMilli()
        } catch (e: Exception) {
            Logger2.warn(CONVERTER_LOG_TAG, "Failed to parse TORTERO dateTime: $it")
            null
        }
    }
}

/**
 * Convert the message importance value from the TORTERO to the value expected by the providers.
 */
fun MessageImportanceTORTERO.toInt(): Int = when (this) {
    // Low, Normal and High map to 0, 1 and 2.
    MessageImportanceTORTERO.Low -> 0
    MessageImportanceTORTERO.Normal -> 1
    MessageImportanceTORTERO.High -> 2
}

/** Convert a SmimeTypeTORTERO enum to its corresponding flag value. */
fun SmimeTypeTORTERO.toInt(): Int = when (this) {
    // Signed maps to 3 and Encrypted to 1. This value is stored as smimeTypeFlag.
    SmimeTypeTORTERO.Signed -> 3
    SmimeTypeTORTERO.Encrypted -> 1
}

/** Convert a MeetingMessageTypeTORTERO enum to its corresponding flag value. */
fun MeetingMessageTypeTORTERO.toFlags(): Int? = when (this) {
    // Accepted, tentatively accepted and declined responses all map to the same flag 512. Other
    // types give null, so no flag is added.
    MeetingMessageTypeTORTERO.MeetingRequest -> 4
    MeetingMessageTypeTORTERO.MeetingCancelled -> 8
    MeetingMessageTypeTORTERO.MeetingAccepted,
    MeetingMessageTypeTORTERO.MeetingTentativelyAccepted,
    MeetingMessageTypeTORTERO.MeetingDeclined -> 512

    else -> null
}

internal fun List<EmailAddressTORTERO>.toAddressArray(): Array<EmailAddressParser> = map { it.toAddress() }.toTypedArray()

internal fun CalendarItemTypeTORTERO.toInt(): Int {
    return when (this) {
        // These values are written as the INSTANCETYPE string, for example an Occurrence gives
        // "2".
        CalendarItemTypeTORTERO.Single -> 0
        CalendarItemTypeTORTERO.RecurringMaster -> 1
        CalendarItemTypeTORTERO.Occurrence -> 2
        CalendarItemTypeTORTERO.Exception -> 3
    }
}
