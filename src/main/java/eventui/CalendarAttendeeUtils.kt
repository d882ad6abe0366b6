package eventui

import android.content.Context
import android.text.TextPaint
import android.text.TextUtils
import android.util.TypedValue
import com.jalvidor.calendar.CalendarEventModel
import com.jalvidor.email.R

/** Text of an event's invitees for one line of the event editor. */
object CalendarAttendeeUtils {

    /** The editor's invitee row text size (sp), with which the line is measured. */
    private const val ROW_TEXT_SIZE_SP = 16f

    /**
     * The invitees' names (an invitee without a name by its address), comma separated, as many as
     * fit in [availableWidth] pixels; the rest are counted in a "+n more" ending
     * ([R.string.more_items_count]). [hiddenCount] invitees not in [attendees] are added to that
     * count. The names are plain text, so a screen reader reads them as shown.
     */
    @JvmStatic
    fun getAttendeesAsString(
        context: Context,
        availableWidth: Int,
        attendees: List<CalendarEventModel.Attendee>,
        hiddenCount: Int,
    ): CharSequence {
        val names = attendees.mapNotNull { attendee ->
            val name = if (!TextUtils.isEmpty(attendee.name)) attendee.name else attendee.email
            name?.takeIf { it.isNotBlank() }
        }
        val paint = TextPaint(TextPaint.ANTI_ALIAS_FLAG).apply {
            textSize = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, ROW_TEXT_SIZE_SP,
                    context.resources.displayMetrics)
        }
        val total = names.size + hiddenCount
        // The longest prefix of names that fits with its "+n more" ending (none when all are shown).
        for (shown in names.size downTo 1) {
            val rest = total - shown
            val text = names.subList(0, shown).joinToString(", ") +
                    if (rest > 0) " " + context.getString(R.string.more_items_count, rest) else ""
            if (availableWidth <= 0 || paint.measureText(text) <= availableWidth) {
                return text
            }
        }
        // Not even one name fits: the first one, cut to the width, and the count of the others.
        if (names.isEmpty()) {
            return if (total > 0) context.getString(R.string.more_items_count, total) else ""
        }
        val ending = if (total > 1) " " + context.getString(R.string.more_items_count, total - 1) else ""
        val first = TextUtils.ellipsize(names[0], paint,
                (availableWidth - paint.measureText(ending)).coerceAtLeast(0f), TextUtils.TruncateAt.END)
        return first.toString() + ending
    }
}
