/*
 * Wraps a message cursor so that reads of some columns return values computed from other columns
 * of the current row. getInt decodes bit fields from flags and draftInfo, checks sender image
 * permission in MailPreferences and normalizes priority. getString builds event and attachment
 * URIs and linkifies the body. Raw source columns are read through super or the wrapped cursor so
 * these overrides are not re-entered, and respond parses the row's calendarInvite column on
 * request.
 */
package app.conversation

import android.content.Context
import android.database.Cursor
import android.database.CursorWrapper
import android.net.Uri
import android.os.Bundle
import android.text.Html
import android.text.SpannableString
import android.text.TextUtils
import android.text.util.Linkify
import annotation2.Keep2
import app.analytics4.MailPreferences
import app.linkify.Linkify2
import app.mail.body.AppointmentIdParser
import com.jalvidor.unified.providers.Address as EmailAddressParser
import app.mail.rfc822.HtmlUtils
import com.jalvidor.email.provider.EmailProvider
import com.jalvidor.unified.providers.CalendarInvite
import logging.Logger
import app.calendar.CalendarTimeZones

/**
 * A message cursor wrapper that derives the values of some columns from other columns of the
 * wrapped cursor.
 */
class EmailMessageCursor(
    val mContext: Context,
    cursor: Cursor?
): CursorWrapper(cursor) {
    /**
    * Return values for some columns based on other values in the cursor
    */
    override fun getInt(columnIndex: Int): Int {
        // Column indexes are looked up by name on every call; the first branch whose index equals
        // columnIndex wins, and other indexes fall through to the stored value.
        when (columnIndex) {
            getColumnIndex("bodyEmbedsExternalResources") -> {
                // Returns the masked bit itself, so a set bit yields 4194304 rather than 1, and
                // any nonzero value means set; the flags read re-enters this method but matches no
                // branch.
                return getInt(getColumnIndex("flags")) and 0x400000
            }
            getColumnIndex("alwaysShowImages") -> {
                // Images are allowed if any parsed sender address is allowed in preferences; an
                // empty sender list gives 0.
                val senders = EmailAddressParser.parse(getString(getColumnIndex("fromList")))
                val prefs = MailPreferences.get(mContext)
                senders.forEach { sender ->
                    if (prefs.isSenderImageAllowed(sender.address)) {
                        return 1
                    }
                }
                return 0
            }
            getColumnIndex("appendRefMessageContent") -> {
                // draftInfo packs a flag in bit 24 and a position in the low 24 bits: for
                // draftInfo 0x1000050 this branch returns 0x1000000 and quotedTextStartPos returns
                // 80.
                return getInt(getColumnIndex("draftInfo")) and 0x1000000
            }
            getColumnIndex("quotedTextStartPos") -> {
                return getInt(getColumnIndex("draftInfo")) and 0xffffff
            }
            getColumnIndex("priority") -> {
                // Reads from the wrapped cursor because calling this getInt with the same index
                // would match this branch again and recurse without end.
                val priority = wrappedCursor.getInt(getColumnIndex("priority"))
                return mapImportance(priority)
            }
        }
        return super.getInt(columnIndex)
    }

    /**
     * Passes importance 0, 1 and 2 through unchanged; any other value, such as 5, is reported
     * through Logger.wtfWithThrowable and becomes 1.
     */
    fun mapImportance(cursorImportance: Int): Int {
        return when(cursorImportance) {
            0 -> 0
            1 -> 1
            2 -> 2
            else -> {
                Logger.wtfWithThrowable(CursorLog.TAG, "Unknown message importance value : %d", cursorImportance)
                // Unknown values fall back to 1
                1
            }
        }
    }

    /**
     * Returns null for null or empty input; otherwise fills a CalendarInvite from the keyed values
     * AppointmentIdParser extracts, leaving fields untouched when their key is empty or absent.
     */
    @Keep2
    fun parseCalendarInvite(input: String?): CalendarInvite? {
        if (!TextUtils.isEmpty(input)) {
            val parser = AppointmentIdParser(input)
            val calendarInvite = CalendarInvite()

            calendarInvite.title = parser.getValue("TITLE")
            calendarInvite.isAllDay = parser.getValue("ALLDAY") == "1"
            calendarInvite.location = parser.getValue("LOC")
            calendarInvite.uid = parser.getValue("UID")
            calendarInvite.recurrenceRule = parser.getValue("RRULE")

            val instanceType = parser.getValue("INSTANCETYPE")
            if (!TextUtils.isEmpty(instanceType)) {
                // A non-numeric INSTANCETYPE makes toInt throw NumberFormatException out of this
                // method.
                val instanceTypeInt = instanceType.toInt()
                calendarInvite.instanceType = instanceTypeInt
            }

            val instanceId = parser.getValue("RECURRENCEID")
            if (!TextUtils.isEmpty(instanceId)) {
                calendarInvite.recurrenceId = CalendarTimeZones.parseRecurrenceId(instanceId)
            }

            // Fetch the time zone
            val meetingTimeZoneId = parser.getValue("MEETING_TIME_ZONE")

            // Parse the start time
            val startTimeString = parser.getValue("DTSTART")
            if (!TextUtils.isEmpty(startTimeString)) {
                // All four times are parsed with the same meeting time zone id and the invite's
                // current timeZone value.
                val startTime = CalendarTimeZones.parseTime(
                        meetingTimeZoneId,
                        calendarInvite.timeZone,
                        startTimeString
                )
                calendarInvite.startTime = startTime
            }

            // Parse the end time
            val endTimeString = parser.getValue("DTEND")
            if (!TextUtils.isEmpty(endTimeString)) {
                val endTime = CalendarTimeZones.parseTime(
                        meetingTimeZoneId,
                        calendarInvite.timeZone,
                        endTimeString
                )
                calendarInvite.endTime = endTime
            }

            // Parse the original start time
            val originalStartTimeString = parser.getValue("ORIGINAL_DTSTART")
            if (!TextUtils.isEmpty(originalStartTimeString)) {
                val originalStartTime = CalendarTimeZones.parseTime(
                        meetingTimeZoneId,
                        calendarInvite.timeZone,
                        originalStartTimeString)
                calendarInvite.originalStartTime = originalStartTime
            }

            // Parse the original end time
            val originalEndTimeString = parser.getValue("ORIGINAL_DTEND")
            if (!TextUtils.isEmpty(originalEndTimeString)) {
                val originalEndTime = CalendarTimeZones.parseTime(
                        meetingTimeZoneId,
                        calendarInvite.timeZone,
                        originalEndTimeString)
                calendarInvite.originalEndTime = originalEndTime
            }

            val meetingHasProposedTime = parser.getValue("MEETING_HAS_PROPOSED_TIME")
            // Only a missing value is skipped; any present value other than "1" sets the flag to
            // false.
            if (meetingHasProposedTime != null) {
                calendarInvite.setMeetingHasProposedTime(meetingHasProposedTime.equals("1", ignoreCase = true))
            }

            val organizerEmail = parser.getValue("ORGMAIL")
            if (!TextUtils.isEmpty(organizerEmail)) {
                calendarInvite.setOrganizerEmail(organizerEmail)
            }

            // Any response value other than "0" marks the invite as responded to
            val response = parser.getValue("RESPONSE")
            calendarInvite.setResponded(response != "0")

            return calendarInvite
        }
        return null
    }

    override fun getString(columnIndex: Int): String? {
        // A URI built from the row's _id is returned only when flags has any bit of mask 0x20c
        // set: flags 0x8 with _id 42 gives the event URI ending in /42, while flags 0x1 gives
        // null.
        if (getColumnIndex("eventIntentUri") == columnIndex) {
            val flags = getInt(getColumnIndex("flags"))
            return if ((flags and 0x20c) != 0) {
                "content://ui.email2.jalvidor.com/event/" + getLong(getColumnIndex("_id"))
            } else {
                null
            }
        } else if (getColumnIndex("attachmentListUri") == columnIndex
                || getColumnIndex("noninlineattachmentListUri") == columnIndex) {
            // messageLoaded is "true" only when flagLoaded equals 1; any other value gives
            // "false".
            val msgLoadedVal = getInt(getColumnIndex("flagLoaded"))
            return Uri.parse(super.getString(columnIndex))
                .buildUpon().appendQueryParameter("messageLoaded", if (msgLoadedVal == 1) "true" else "false")
                .build().toString()
        } else if (getColumnIndex("attachments") == columnIndex) {
            return EmailProvider.rewriteAttachmentUris(super.getString(columnIndex))
        } else if (columnIndex == getColumnIndex("linkifiedBody")) {
            return linkifiedBody
        } else {
            return super.getString(columnIndex)
        }
    }

    /**
     * Source columns are read through super so the getString override, which routes linkifiedBody
     * back here, is not re-entered. A null or empty body gives an empty string;
     * HtmlUtils.stripLineHeights runs before either branch.
     */
    val linkifiedBody: String
            get() {
                val linkifiedBody = super.getString(getColumnIndex("linkifiedBody"))
                val isHtml = super.getInt(getColumnIndex("LinkifiedIsHtml")) == 1
                if (!TextUtils.isEmpty(linkifiedBody)) {
                    val body = HtmlUtils.stripLineHeights(linkifiedBody)
                    if (isHtml) {
                        // HTML bodies are linkified by Linkify2 with a 2000 ms limit.
                        return Linkify2.linkifyWithTimeout(body, 2000L)
                    } else {
                        // Linkify and Htmlencode the text
                        val text = SpannableString(body)
                        // Plain text gets links for every kind Linkify.ALL covers; Html.toHtml
                        // then escapes the text and emits the spans as anchors.
                        Linkify.addLinks(text, Linkify.ALL)
                        return Html.toHtml(text)
                    }
                }
                return ""
            }

    override fun respond(extras: Bundle): Bundle {
        val bundle: Bundle
        // The invite is stored under the request's own key, as null when the calendarInvite column
        // is empty; other requests go to the wrapped cursor's respond.
        if (extras.containsKey("get_calendar_invite")) {
            val calendarInviteString = getString(getColumnIndex("calendarInvite"))
            val calendarInvite = parseCalendarInvite(calendarInviteString)
            bundle = Bundle(1).apply {
                putParcelable("get_calendar_invite", calendarInvite)
            }
            return bundle
        }
        return super.respond(extras)
    }
}
