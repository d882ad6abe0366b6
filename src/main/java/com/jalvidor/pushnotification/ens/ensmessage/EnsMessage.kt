/*
 * Holds the fields of an ENS push payload for a new e-mail and lets it travel between Android
 * components as a Parcelable. The RemoteMessage constructor walks each data entry, matches its key
 * case-insensitively against HeaderNames, and parses the value into a field. Address headers go
 * through the address parser, counts and flags through lenient conversions, and the two time
 * headers through parseReceivedMillis and parseDateMillis. Both of those read receivedMillis, so
 * the result can depend on entry order. writeToParcel and the Parcel constructor must list the
 * fields in one order, and equality and hashing rest on messageId alone.
 */
package com.jalvidor.pushnotification.ens.ensmessage

import android.os.Parcel
import android.os.Parcelable
import com.jalvidor.common.logging.LogTags
import com.jalvidor.common.utils.CaseInsensitiveString
import com.jalvidor.unified.providers.Conversation
import com.google.common.base.MoreObjects
import com.google.firebase.messaging.RemoteMessage
import app.di4.AppComponent
import app.logging11.Logger2
import com.jalvidor.unified.providers.Address as EmailAddressParser
import app.prefs.HashUtils
import java.time.ZonedDateTime
import java.time.format.DateTimeFormatter
import java.time.format.DateTimeParseException
import java.util.Locale

/**
 * This class represents the message that the ENS server sends to devices of user when
 * they receive an e-mail.
 */
@Suppress("unused")
class EnsMessage : Parcelable {

    /**
     * Holds the normalized From header; parseFromAddresses also fills displayName from the first
     * parsed address.
     */
    var from: String? = null

    var displayName: String? = null

    var subject: String? = null

    var emailAddress: String? = null

    var to: String? = null

    var cc: String? = null

    var bcc: String? = null

    var replyTo: String? = null

    var inReplyTo: String? = null

    var invite: Boolean = false

    var attachment: Boolean = false

    /**
     * Holds the receive time; DEFAULT_DATE_MILLIS (0) means it is not yet set, which lets a later
     * Date header fill it.
     */
    var receivedMillis: Long = 0L

    var messageId: String? = null

    var unreadCount: Int = 0

    var preview: String? = null

    var sound: String? = null

    constructor()

    constructor(remoteMessage: RemoteMessage) {
        remoteMessage.data.forEach { (headerKey, headerValue) ->

            val value = if (isBlankValue(headerValue)) EMPTY_STRING_VALUE else headerValue

            val headerKeyCiString = CaseInsensitiveString(headerKey)
            // Keys with no matching branch, such as Encrypted, are ignored.
            when {
                headerKeyCiString == CaseInsensitiveString(HeaderNames.FROM) -> this.from = parseFromAddresses(value)
                headerKeyCiString == CaseInsensitiveString(HeaderNames.TO) -> this.to = EmailAddressParser.toHeader(EmailAddressParser.parse(value))
                headerKeyCiString == CaseInsensitiveString(HeaderNames.CC) -> this.cc = EmailAddressParser.toHeader(EmailAddressParser.parse(value))
                headerKeyCiString == CaseInsensitiveString(HeaderNames.BCC) -> this.bcc = EmailAddressParser.toHeader(EmailAddressParser.parse(value))
                headerKeyCiString == CaseInsensitiveString(HeaderNames.REPLY_TO) -> this.replyTo = EmailAddressParser.toHeader(EmailAddressParser.parse(value))
                headerKeyCiString == CaseInsensitiveString(HeaderNames.SUBJECT) -> this.subject = value
                headerKeyCiString == CaseInsensitiveString(HeaderNames.EMAIL) -> this.emailAddress = value
                // toBoolean is true only for "true" in any case, so "TRUE" gives true while "yes"
                // or "1" give false.
                headerKeyCiString == CaseInsensitiveString(HeaderNames.ATTACHMENT) -> this.attachment = value.toBoolean()
                headerKeyCiString == CaseInsensitiveString(HeaderNames.INVITE) -> invite = value.toBoolean()
                headerKeyCiString == CaseInsensitiveString(HeaderNames.IN_REPLY_TO) -> this.inReplyTo = EmailAddressParser.toHeader(EmailAddressParser.parse(value))
                headerKeyCiString == CaseInsensitiveString(HeaderNames.MESSAGE_ID) -> this.messageId = value
                headerKeyCiString == CaseInsensitiveString(HeaderNames.UNREAD_COUNT) -> this.unreadCount = parseIntOr(value)
                // Only the preview as limited by Conversation.truncate with PREVIEW_LENGTH 200 is
                // kept.
                headerKeyCiString == CaseInsensitiveString(HeaderNames.PREVIEW) -> this.preview = Conversation.truncate(value, PREVIEW_LENGTH)
                //normalizing the sound value
                headerKeyCiString == CaseInsensitiveString(HeaderNames.SOUND) -> this.sound = value.trim()
                //Handle the custom format for received time.
                headerKeyCiString == CaseInsensitiveString(HeaderNames.RECEIVED_DATE_TIME_MILLIS) -> this.receivedMillis = parseReceivedMillis(value)
                //Handle the standard Date header
                headerKeyCiString == CaseInsensitiveString(HeaderNames.DATE) -> this.receivedMillis = parseDateMillis(value)
            }
        }
    }

    override fun describeContents(): Int {
        return 0
    }

    /**
     * Field order here must match the Parcel constructor exactly. Booleans go out as bytes 1 or 0,
     * and the trailing Unit makes run return the Unit that writeToParcel declares.
     */
    override fun writeToParcel(dest: Parcel, flags: Int) = dest.run {
        writeString(from)
        writeString(displayName)
        writeString(subject)
        writeString(emailAddress)
        writeString(to)
        writeString(cc)
        writeString(bcc)
        writeString(replyTo)
        writeString(inReplyTo)
        writeByte(if (invite) 1.toByte() else 0.toByte())
        writeByte(if (attachment) 1.toByte() else 0.toByte())
        writeLong(receivedMillis)
        writeString(messageId)
        writeInt(unreadCount)
        writeString(preview)
        writeString(sound)
        Unit
    }

    /**
     * Parses the from address for the message and extracts the from name and decoded string address.
     */
    private fun parseFromAddresses(fromRawStr: String?): String? {
        // If no address is parsed, displayName keeps its previous value.
        val fromAddresses = EmailAddressParser.parse(fromRawStr)
        if (fromAddresses.isNotEmpty()) {
            displayName = fromAddresses[0].name
        }

        return EmailAddressParser.toHeader(fromAddresses)
    }

    private fun parseIntOr(valueStr: String?, defaultValue: Int = 0): Int {
        // Non-numeric or out-of-range text yields the default: "12" gives 12, while "abc" gives 0.
        return valueStr?.toIntOrNull() ?: defaultValue
    }

    /**
     * Parses [longString] as milliseconds from the epoch. A blank value keeps the current received time,
     * any other value that cannot be parsed gives 0.
     */
    fun parseReceivedMillis(longString: String?): Long {
        // A numeric value wins outright, even over a time already taken from a Date header.
        val parsedValue = longString?.toLongOrNull()
        if (parsedValue != null) {
            return parsedValue
        }

        if (isBlankValue(longString)) {
            Logger2.info(TAG, "The value parsed for ReceivedDateTimeMilliSeconds is null")
            // Returning the current value keeps any time set earlier, so a blank header leaves
            // receivedMillis unchanged.
            return receivedMillis
        }

        // Non-blank text that is not a number, such as "soon", resets the time to 0.
        return 0L
    }

    /**
     * Parse the date header into a long, unless a received time is already set
     */
    fun parseDateMillis(dateString: String?): Long {
        // This only fills an unset time. If ReceivedDateTimeMilliSeconds came earlier in the map
        // and set a time, this Date header is ignored, and if the date cannot be parsed, the
        // current value is kept.
        if (receivedMillis == DEFAULT_DATE_MILLIS) {
            val parsedDate = parseDateHeader(dateString)
            if (parsedDate != null) {
                return parsedDate
            }
        }

        return receivedMillis
    }

    /**
     * Checks if the value is null, blank or the text "null"
     */
    private fun isBlankValue(value: String?): Boolean {
        // The "null" check ignores case, so "NULL" and "Null" also count as blank.
        return value == null || value.isBlank() || value.equals("null", true)
    }

    /**
     * Converts the given date string to the epoch seconds
     *
     * @param dateString the date string to be parsed
     * @return return the date as long or null if the date string cannot be parsed
     */
    fun parseDateHeader(dateString: String?): Long? {
        if (dateString == null || isBlankValue(dateString)) {
            return null
        }

        try {
            // Day and month names are matched in the device's default locale, and Z expects a
            // numeric offset such as +0000.
            val formatter = DateTimeFormatter.ofPattern(RFC5322_DATE_TIME_FORMAT, Locale.getDefault())
            return ZonedDateTime.parse(dateString, formatter).toEpochSecond()
        } catch (dateTimeParseException: DateTimeParseException) {
            val errorReporterCallback = AppComponent.get().errorReporter
            errorReporterCallback.leaveBreadcrumb("Can not get the appropriate formatter to parse the time: $dateString")
            errorReporterCallback.reportException(dateTimeParseException)
            // Reporting and return default value.
        }

        return null
    }

    /**
     * Summarizes the value for logging without showing its content
     */
    private fun summarize(value: String?): String {
        // Only the length is exposed: "Hello" becomes "Set (len=5)", and null gives
        // "NotSetOrEmpty".
        return if (value?.isEmpty() == false) "Set (len=" + value.length + ")" else "NotSetOrEmpty"
    }

    // Messages are equal when their message ids are equal
    override fun equals(other: Any?): Boolean {
        if (this === other) {
            return true
        }
        if (other !is EnsMessage) {
            return false
        }
        // Only messageId is compared, so two messages with the same id are equal whatever their
        // other fields; hashCode uses the same field to stay consistent.
        return HashUtils.equal(messageId, other.messageId)
    }

    override fun hashCode(): Int = HashUtils.hash(messageId)

    /**
     * msgId and date are logged unsummarized.
     */
    override fun toString(): String = MoreObjects.toStringHelper(this)
            .add("subject", summarize(subject))
            .add("to", summarize(to))
            .add("from", summarize(from))
            .add("displayName", summarize(displayName))
            .add("emailAddress", summarize(emailAddress))
            .add("msgId", messageId)
            .add("date", receivedMillis)
            .toString()

    /**
     * Header keys of the ENS message payload
     */
    object HeaderNames {
        // Keys are compared case-insensitively in the RemoteMessage constructor, so "subject" also
        // matches.
        const val SUBJECT = "Subject"
        const val FROM = "From"
        const val EMAIL = "email"
        const val TO = "To"
        const val CC = "CC"
        const val BCC = "BCC"
        const val ATTACHMENT = "Attachment"
        const val RECEIVED_DATE_TIME_MILLIS = "ReceivedDateTimeMilliSeconds"
        const val IN_REPLY_TO = "InReplyTo"
        const val REPLY_TO = "ReplyTo"
        const val INVITE = "Invite"
        const val MESSAGE_ID = "MessageId"
        const val UNREAD_COUNT = "unReadCount"
        const val PREVIEW = "preview"
        const val SOUND = "sound"
        const val DATE = "Date"
        const val ENCRYPTED = "Encrypted"
    }

    /**
     * from goes through parseFromAddresses, so displayName is set here too; the other header
     * fields stay null.
     */
    constructor(emailAddress: String, from: String, subject: String, messageMillis: Long, unreadCount: Int) {
        this.emailAddress = emailAddress
        this.from = parseFromAddresses(from)
        this.subject = subject
        this.receivedMillis = messageMillis
        this.unreadCount = unreadCount
    }

    /**
     * Reads the fields in the same order writeToParcel writes them; any byte other than 0 is read
     * as true.
     */
    constructor(parcel: Parcel) {
        from = parcel.readString()
        displayName = parcel.readString()
        subject = parcel.readString()
        emailAddress = parcel.readString()
        to = parcel.readString()
        cc = parcel.readString()
        bcc = parcel.readString()
        replyTo = parcel.readString()
        inReplyTo = parcel.readString()
        invite = parcel.readByte() != 0.toByte()
        attachment = parcel.readByte() != 0.toByte()
        receivedMillis = parcel.readLong()
        messageId = parcel.readString()
        unreadCount = parcel.readInt()
        preview = parcel.readString()
        sound = parcel.readString()
    }

    companion object {
        val TAG = LogTags.prefixTag("ENSMes")

        private const val EMPTY_STRING_VALUE = ""

        // A value that will mark the message as having the owner's default date value when parsed.
        const val DEFAULT_DATE_MILLIS = 0L

        /**
         * Date header format in the style of RFC 5322
         */
        private const val RFC5322_DATE_TIME_FORMAT = "EEE, dd MMM yyyy HH:mm:ss Z"

        private const val PREVIEW_LENGTH = 200

        @JvmField
        val CREATOR = object : Parcelable.Creator<EnsMessage> {
            override fun createFromParcel(parcel: Parcel) = EnsMessage(parcel)

            override fun newArray(size: Int): Array<EnsMessage?> = arrayOfNulls(size)
        }
    }
}
