/*
 * Turns suggested time slots into list row models. Each slot's attendees become TimeSlotAttendee
 * values, and createTimeSlotUiModel sorts them by availability, builds a styled summary and
 * formats the day title and the time range. The summary is built from the bottom up:
 * buildAttendeeSpan makes one icon-and-name chunk, buildAttendeesSpan joins at most three of them
 * plus a "+N" count, buildAttendeeLine ends the group with a line break, and
 * buildAvailabilitySummary stacks the busy, tentative and unknown lines. Two lookups map each
 * availability to a drawable or a color resource.
 */
package app.suggestions

import android.content.Context
import android.text.SpannableString
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.format.DateFormat
import android.text.style.ForegroundColorSpan
import android.text.style.ImageSpan
import androidx.annotation.VisibleForTesting
import androidx.core.content.ContextCompat
import availability.toAvailability
import com.jalvidor.calendar.visualscheduler.Availability
import com.jalvidor.email.R
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import app.availability.BoxerSuggestedTimeSlot
import app.availability.BoxerTimeSlotAttendee

fun List<BoxerTimeSlotAttendee>.mapAttendees(): List<TimeSlotAttendee> {
    return this.map {
        TimeSlotAttendee(it.email, it.displayName, it.availability.toAvailability())
    }
}

fun List<BoxerSuggestedTimeSlot>.mapTimeSlots(context: Context): List<SuggestedTimeSlotUIModel> {
    return this.map {
        createTimeSlotUiModel(it.startDate, it.endDate, it.timeSlotAttendees.mapAttendees(), context)
    }
}

fun createTimeSlotUiModel(startDate: Date, endDate: Date, attendeesList: List<TimeSlotAttendee>, context: Context): SuggestedTimeSlotUIModel {
    // Only BUSY, TENTATIVE and UNKNOWN attendees are named in the summary; FREE attendees are left
    // out, so a slot where everyone is free gets the "available to everyone" line instead.
    val attendeesUnavailable = attendeesList.filter { it.availability == Availability.BUSY }
    val attendeesTentative = attendeesList.filter { it.availability == Availability.TENTATIVE  }
    val attendeesUnknown = attendeesList.filter { it.availability == Availability.UNKNOWN  }
    val attendeesText = buildAvailabilitySummary(attendeesUnavailable, attendeesTentative, attendeesUnknown, context)
    // The 12- or 24-hour style follows the device setting read through the context.
    val hourSlotFormatted = formatTimeRange(startDate, endDate, android.text.format.DateFormat.is24HourFormat(context))
    val dayOfWeekFormatted = formatDayTitle(startDate)
    return  SuggestedTimeSlotUIModel(
        startDate = startDate,
        endDate = endDate,
        timeSlotAttendees = attendeesList,
        attendees = attendeesText,
        _dateFormatted = dayOfWeekFormatted,
        hourSlotFormatted = hourSlotFormatted,
        tintColorRes = R.color.boxer_blue
    )
}

private fun formatDayTitle(date: Date): String {
    // getBestDateTimePattern rearranges the skeleton for the default locale, so the order of
    // weekday, month and day may differ by locale.
    return SimpleDateFormat(
        // Build a pattern based on day (ex. Monday), month (ex. April),
        // day of the month (1, ..., 31).
        DateFormat.getBestDateTimePattern(Locale.getDefault(), "EEEE, MMMM d"),
        Locale.getDefault()
    ).format(date)
}

/**
 * In 12-hour mode a range shows as "9:00 AM", then the escaped character between spaces, then
 * "10:30 AM (PST)". The time zone appears only after the end time.
 */
fun formatTimeRange(startTime: Date, endTime: Date, is24HourFormat: Boolean): String {
    return SimpleDateFormat(
        // Start time as hours and minutes,
        // end time with the time zone.
        if (is24HourFormat) {
            "HH:mm"
        } else "h:mm a",
        Locale.getDefault()
    ).format(startTime) + " " + '\u279D' + " " +
    SimpleDateFormat(
        if (is24HourFormat) {
            "HH:mm (z)"
        } else "h:mm a (z)",
        Locale.getDefault()
    ).format(endTime)
}

@VisibleForTesting
fun buildAvailabilitySummary(attendeesUnavailable: List<TimeSlotAttendee>, attendeesTentative: List<TimeSlotAttendee>, attendeesUnknown: List<TimeSlotAttendee>, context: Context): SpannableStringBuilder {
    val spanned = SpannableStringBuilder("")
    // Lines always come in the order busy, tentative, unknown. Each non-empty group ends with a
    // line separator, so a non-empty summary ends with a trailing line break.
    spanned.append(buildAttendeeLine(attendeesUnavailable, context))
        .append(buildAttendeeLine(attendeesTentative, context))
        .append(buildAttendeeLine(attendeesUnknown, context))
    // The summary is empty only when all three lists are empty.
    if (spanned.isEmpty()) {
        // The first space is a placeholder that the ImageSpan covers (index 0 to 1) to draw the
        // free icon. The second space separates the icon from the label.
        spanned.append(" ")
        spanned.setSpan(
            ImageSpan(context, getAvailabilityIconRes(com.jalvidor.calendar.visualscheduler.Availability.FREE)),
            0,
            1,
            Spanned.SPAN_INCLUSIVE_EXCLUSIVE
        )
        spanned.append(" ")
        spanned.append(
            context.getString(R.string.vs_time_slots_label_available_everyone)
        )
    }
    return spanned
}

private fun buildAttendeeLine(attendees: List<TimeSlotAttendee>, context: Context): SpannableStringBuilder {
    val spanned = SpannableStringBuilder("")
    if (attendees.isNotEmpty()) {
        spanned.append(
            buildAttendeesSpan(attendees, context)
        ).append(System.lineSeparator())
    }
    return spanned
}

private fun buildAttendeesSpan(attendees: List<TimeSlotAttendee>, context: Context): SpannableStringBuilder {
    var i: Int // counter
    val spannable = SpannableStringBuilder("")
    // Up to three names are joined with ", " and the last one is followed by a single space. With
    // five attendees, the first three are shown and then "+2".
    if (attendees.size <= 3) { // up to 3 attendees
        i = 0
        for (attendee in attendees) {
            spannable
                .append(buildAttendeeSpan(attendee, context))
                .append(if (i < (attendees.size-1)) ", " else " ")
            ++i
        }
    } else {
        for (counter in 0..2) {
            val attendee = attendees[counter]
            spannable
                .append(buildAttendeeSpan(attendee, context))
                .append(if (counter < 2) ", " else " ")
        }
        // Append "+N" colored by the first attendee's availability
        val spannableAdditionalAttendees = SpannableString("+${attendees.size - 3}")
        // Every list passed in here holds a single availability, so the first attendee's color
        // matches the whole line.
        val firstAttendee = attendees[0] // Color by the availability rule of the first attendee
        spannableAdditionalAttendees.setSpan(
            ForegroundColorSpan(
                ContextCompat.getColor(context, getAvailabilityColorRes(firstAttendee.availability))
            ),
            0,
            spannableAdditionalAttendees.length,
            Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
        )
        spannable.append(spannableAdditionalAttendees)
    }
    return spannable
}

private fun buildAttendeeSpan(attendee: TimeSlotAttendee, context: Context): SpannableStringBuilder {
    // The leading space is the character the icon span replaces, which is why the span covers 0 to
    // 1.
    val builder = SpannableStringBuilder(" ")
    val start = 0
    val end = 1
    builder.setSpan(ImageSpan(context, getAvailabilityIconRes(attendee.availability)), start, end, Spanned.SPAN_INCLUSIVE_EXCLUSIVE)
    // When the display name is null or empty, the email is shown instead.
    builder.append(" " + if (attendee.displayName.isNullOrEmpty()) attendee.email else attendee.displayName)
    return builder
}

/**
 * Here FREE is requested only for the "available to everyone" line. UNKNOWN and any other value
 * fall through to the unknown icon.
 */
private fun getAvailabilityIconRes(availability: com.jalvidor.calendar.visualscheduler.Availability): Int {
    return when (availability)  {
        Availability.BUSY -> R.drawable.vs_attendee_busy
        Availability.TENTATIVE -> R.drawable.vs_attendee_tentative
        Availability.FREE -> R.drawable.vs_attendee_available
        else -> R.drawable.vs_attendee_unknown
    }
}

@VisibleForTesting
fun getAvailabilityColorRes(availability: com.jalvidor.calendar.visualscheduler.Availability): Int {
    return when (availability)  {
        Availability.BUSY -> R.color.vs_suggestion_time_slot_border_color_red
        Availability.TENTATIVE -> R.color.vs_suggestion_time_slot_border_color_yellow
        Availability.FREE -> R.color.vs_suggestion_time_slot_border_color_green
        else -> R.color.vs_suggestion_time_slot_txt_gray_light_color
    }
}
