/*
 * Converts between java.util Date and TimeZone values and Graph's DateTimeTimeZone, which pairs
 * wall-clock text with a Windows zone ID. ICU4J maps zones in both directions, and epoch millis
 * can also be formatted as UTC ISO 8601 text.
 */
package graphutils

import com.microsoft.graph.models.DateTimeTimeZone as DateTimeNtw
import java.text.SimpleDateFormat
import java.time.Instant
import java.time.LocalDateTime
import java.time.ZoneOffset
import java.time.format.DateTimeFormatter
import java.util.Date
import java.util.Locale
import java.util.TimeZone

/**
 * Windows TimeZone ID から Java TimeZone への変換（ICU4J利用）
 *
 * @return 対応する TimeZone（マッピングがない場合は "UTC"）。変換に失敗した場合は null
 */
fun toJavaTimeZone(windowsId: String?): TimeZone? {
    // 地域 (REGION) が「001」(国際) のマッピングを取得する。
    return if (windowsId != null) {
        try {
            // Region "001" picks ICU's default zone for the Windows ID; an unknown ID gives null,
            // which falls back to "UTC".
            val otherMapping = com.ibm.icu.util.TimeZone.getIDForWindowsID(windowsId, "001")
            java.util.TimeZone.getTimeZone(otherMapping ?: "UTC")
        } catch (e: Exception) {
            println("Error converting Windows time zone ID '$windowsId' to Java TimeZone: ${e.message}")
            null
        }
    } else {
        null
    }
}

fun Date.toDateTimeTimeZone(eventTimeZone: TimeZone): DateTimeNtw {
    // 日時を文字列に変換
    val sdformat = SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss", Locale.US)
    // The formatter's zone sets the wall-clock text, and no offset is appended, so the zone
    // travels only in the separate field.
    sdformat.timeZone = eventTimeZone
    val displayString = sdformat.format(this)

    // Windowsタイムゾーン名を取得
    val windowsIdOrNull = toWindowsTimeZoneId(eventTimeZone)

    // Microsoft Graph APIの日時形式に変換
    val dateTimeTimeZone = DateTimeNtw()
    dateTimeTimeZone.setDateTime(displayString)
    // This can be a non-Windows ID when ICU has no mapping for the zone.
    dateTimeTimeZone.setTimeZone(windowsIdOrNull)
    return dateTimeTimeZone
}

fun String.parseDateInZone(windowsTimezoneString: String): Date? {
    val formatter = DateTimeFormatter.ofPattern("yyyy-MM-dd'T'HH:mm:ss")
    // Keeps the first 19 characters, which is the length of the pattern, so fractional seconds
    // such as ".0000000" or an offset are cut off.
    val trimmed = if (this.length > 19) this.substring(0, 19) else this
    val localDateTimeJ = LocalDateTime.parse(trimmed, formatter)
    // A null or failed zone lookup makes the result null, while unparseable date text throws from
    // parse.
    val zoneIdJ = toJavaTimeZone(windowsTimezoneString)?.toZoneId()
    val zdtJ = zoneIdJ?.let { localDateTimeJ.atZone(it) }
    val date: Date? = zdtJ?.toInstant()?.let { Date.from(it) }
    return date
}


/**
 * TimeZone型からWindows TimeZone IDへの変換（ICU4J利用）
 *
 * @return Windows TimeZone ID（変換できない場合は元の TimeZone ID）
 */
fun toWindowsTimeZoneId(timezone: TimeZone): String {
    return com.ibm.icu.util.TimeZone.getWindowsID(timezone.id) ?: timezone.id
}

/**
 * ISO 8601形式のUTC日時文字列に変換する
 *
 * @return ISO 8601形式の文字列 (例: "2008-05-31T01:40:12Z")
 */
fun toIsoUtcString(epochMillis: Long): String {
    val instant = Instant.ofEpochMilli(epochMillis)
    val offsetDateTime = instant.atOffset(ZoneOffset.UTC)
    // UTC prints as 'Z', whole-minute values omit seconds (ending "T00:00Z"), and non-zero millis
    // add a fraction.
    return offsetDateTime.toString()
}
