package app.calendar.edit

import android.content.Context
import android.graphics.Paint
import android.text.Spannable
import android.text.SpannableString
import android.text.SpannableStringBuilder
import annotation2.Keep2
import com.jalvidor.calendar.CalendarEventModel
import com.jalvidor.common.utils.CaseInsensitiveString
import com.jalvidor.email.R
import com.google.android.material.chip.ChipDrawable
import app.recurrence.DrawableSpan
import java.io.Serializable

/**
 * Utility object for invitee chip rendering and search logic.
 */
internal object InviteesSearchQueryHelper {

    /**
     * Both markers stay in the search text to delimit each chip; a label containing either
     * character would corrupt parsing.
     */
    @Keep2
    private const val startMarker = '\u0002' // Start of the new invitee chip
    @Keep2
    private const val endMarker = '\u0003' // End of the new invitee chip

    /**
     * Converts a serializable attendee list from the invitees picker into a [LinkedHashMap]
     * keyed by [CaseInsensitiveString] for deterministic ordering and case-insensitive lookup.
     */
    fun toAttendeeMap(serializable: Serializable?): LinkedHashMap<CaseInsensitiveString, CalendarEventModel.Attendee> {
        val attendeeList = mutableListOf<CalendarEventModel.Attendee>()
        // Anything but an ArrayList, and any non-Attendee element, is dropped, so null input gives
        // an empty map.
        if (serializable != null && serializable is ArrayList<*>) {
            attendeeList.addAll(serializable.filterIsInstance<CalendarEventModel.Attendee>())
        }
        val linkedMap = LinkedHashMap<CaseInsensitiveString, CalendarEventModel.Attendee>()
        for (attendee in attendeeList) {
            // Emails differing only in case collapse to one entry: the later attendee replaces the
            // value but keeps the first entry's position.
            linkedMap[CaseInsensitiveString(attendee.email)] = attendee
        }
        return linkedMap
    }

    /**
     * Returns the attendees of [emailViaFlag] whose key and name match none of the chip labels
     * parsed from [query]. Only applies when fewer chips were parsed than [emailViaFlag] holds;
     * otherwise returns an empty map.
     */
    fun excludeMatchingAttendees(
        query: String,
        emailViaFlag: LinkedHashMap<CaseInsensitiveString, CalendarEventModel.Attendee>?
    ): Map<CaseInsensitiveString, CalendarEventModel.Attendee> {
        var startIndex = -1
        val parsedEmails = mutableListOf<String>()
        for (i in query.indices) {
            val char = query[i]
            when {
                // The substring below starts at this marker; stripMarkers removes it along with
                // surrounding whitespace.
                char == startMarker -> startIndex = i
                char == endMarker -> {
                    val label = query.substring(startIndex, i)
                    val email = stripMarkers(label)
                    parsedEmails.add(email)
                }
            }
        }
        // Unmatched attendees are returned only when fewer chips were parsed than attendees are
        // known.
        return if (emailViaFlag != null && parsedEmails.size < emailViaFlag.size) {
            val inviteesList = LinkedHashMap<CaseInsensitiveString, CalendarEventModel.Attendee>()
            emailViaFlag.forEach { entry ->
                val parsedEmailsCaseInsensitive = parsedEmails.map { CaseInsensitiveString(it) }
                // Emails match case-insensitively but names exactly, since chips carry the full
                // name when one is set.
                if (!parsedEmailsCaseInsensitive.contains(entry.key) && !parsedEmails.contains(entry.value.name)) {
                    inviteesList[entry.key] = entry.value
                }
            }
            inviteesList
        } else {
            emptyMap()
        }
    }

    /**
     * Builds a summary of attendee labels that fits within the given dp width.
     * If the text exceeds [maxWith], attendees are removed one-by-one from the front
     * and replaced with a count suffix.
     */
    fun buildSummaryText(context: Context, maxWith: Int, attendees: List<CalendarEventModel.Attendee>, countAttendees: Int): String {
        val sb = attendees.joinToString(transform = { getAttendeeLabel(it) })
        val summary =  if (countAttendees > 0) {
            "$sb ${context.resources.getQuantityString(
                R.plurals.edit_event_invitees_summary_count, countAttendees, countAttendees)}"
        } else sb

        val textPaint = Paint().also { paint ->
            paint.textSize = context.resources.getDimensionPixelSize(R.dimen.text_size_16sp).toFloat()
        }
        val pixels = textPaint.measureText(summary)
        // The width is compared in dp: 480 px at density 3.0 is 160 dp.
        val dp = pixels / context.resources.displayMetrics.density
        // Drops the first attendee and adds one to the count, recursing until the text fits; a
        // single remaining attendee is kept even if it overflows.
        return if (dp > maxWith && attendees.size != 1) {
            buildSummaryText(context, maxWith, attendees.drop(1), countAttendees + 1)
        } else summary
    }

    /**
     * @return display label for an attendee - first word of the name preferred, email fallback.
     * */
    private fun getAttendeeLabel(attendee: CalendarEventModel.Attendee): CharSequence =
        if (attendee.name.isNullOrEmpty()) attendee.email!! else attendee.name.substringBefore(" ")

    /**
     * Removes all invitee-chip delimiter characters from [query] and trims whitespace.
     */
    fun stripMarkers(query: String): String {
        val localPart = StringBuilder()
        for (ch in query) {
            // Only the marker characters are dropped; inner whitespace stays and just the ends are
            // trimmed.
            if ("$startMarker$endMarker".indexOf(ch) > -1) {
                // Do nothing
            } else {
                localPart.append(ch)
            }
        }
        return localPart.toString().trim()
    }

    /**
     * Extracts the search term from the search box text.
     * When chips delimited by [endMarker] are present, only the text after the last delimiter
     * is returned; otherwise the full text is returned.
     */
    fun extractSearchTerm(newText: String): String =
        if (newText.contains(endMarker)) {
            // The +1 skips the marker; the term is whatever follows the last chip, possibly empty.
            newText.substring(newText.lastIndexOf(endMarker) + 1)
        } else newText

    /**
     * Concatenates the chips of a list of attendees.
     * */
    fun buildInviteeChips(context: Context, inviteesList: Collection<CalendarEventModel.Attendee>): SpannableStringBuilder {
        val sb = SpannableStringBuilder()
        if (inviteesList.isNotEmpty()) {
            for (attendee in inviteesList) {
                // The label is the full name when set, else the email; excludeMatchingAttendees
                // matches against these labels.
                sb.append(
                    if (attendee.name.isNullOrEmpty()) buildChipSpan(context, attendee.email)
                    else buildChipSpan(context, attendee.name)
                )
            }
        }
        return sb
    }

    /**
     * Builds a [SpannableString] containing a single delimited chip for [label].
     * The returned span uses [DrawableSpan] with an advanced-search chip drawable and marks
     * both ends with [startMarker] / [endMarker] for later parsing.
     */
    fun buildChipSpan(context: Context, label: String): SpannableString {
        // The span covers the whole text including both markers, so the markers remain in the
        // string for later parsing.
        val chipText = "$startMarker$label$endMarker"
        return SpannableString(chipText).also {
            val chipDrawable = ChipDrawable.createFromResource(context, R.xml.advanced_search_chip)
            chipDrawable.text = label
            // A Drawable with empty bounds draws nothing, so the intrinsic size is applied before
            // spanning.
            chipDrawable.setBounds(0, 0, chipDrawable.intrinsicWidth, chipDrawable.intrinsicHeight)
            chipDrawable.setTextAppearanceResource(R.style.AdvancedSearchViewFilterChipTextStyle)
            it.setSpan(
                DrawableSpan(chipDrawable),
                0,
                chipText.length,
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
        }
    }
}
