/*
 * Turns calendar reminder entries into display text and builds the list rows and option labels for
 * reminder pickers. An entry is first normalised by toRedesignedEntry, then formatReminderEntry
 * dispatches on its type. Redesigned entries combine a count with an interval label from
 * getTimeLabels, all-day entries render a date pattern from DateFormats, and any other entry falls
 * back to a minutes label from TimeFormatter. Label lists are read from typed resource arrays,
 * pluralised for a quantity, and the array is recycled afterwards. createReminderView ties these
 * together to inflate one reminder row.
 */
package calendar.reminders

import android.app.Application
import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import com.jalvidor.calendar.CalendarEventModel
import com.jalvidor.calendar.event.redesignedevent.model.AllDayReminderEntry
import com.jalvidor.calendar.event.redesignedevent.model.AllDayReminderOption
import com.jalvidor.calendar.event.redesignedevent.model.CustomReminderTimeInterval
import com.jalvidor.calendar.event.redesignedevent.model.RedesignedReminderEntry
import com.jalvidor.calendar.event.redesignedevent.model.ReminderTimeInterval
import com.jalvidor.email.R

import app.contacts.DateFormats
import app.calendar.event.TimeFormatter

import java.text.SimpleDateFormat
import java.util.Locale
import java.util.TimeZone

/**
 * Describes an all-day reminder option; its time of day is formatted in UTC.
 */
fun AllDayReminderOption.formatAllDayOption(context: Context): String {
    val dateFormatter = DateFormats.getDatePattern(context)
    // Formatting in UTC means the device's zone offset is not added to millis before the pattern
    // is applied.
    val adjustedAlarmTime = SimpleDateFormat(dateFormatter, Locale.getDefault()).apply {
        this.timeZone = TimeZone.getTimeZone("UTC")
    }.format(millis)
    // days and weeks serve both as the plural quantity and, as text, as the first format argument,
    // and the formatted time is the second.
    return when (this) {
        is AllDayReminderOption.OnDayOfEvent -> context.getString(R.string.on_day_of_event_at_time, adjustedAlarmTime)
        is AllDayReminderOption.DayBeforeEvent -> context.resources.getQuantityString(R.plurals.days_before_at_time,
                days, days.toString(), adjustedAlarmTime)
        is AllDayReminderOption.WeekBeforeEvent -> context.resources.getQuantityString(R.plurals.weeks_before_at_time,
                weeks, weeks.toString(), adjustedAlarmTime)
    }
}

/**
 * Handles the redesigned event reminder format.
 * @return String description of the reminder intervals.
 */
private fun formatRedesignedReminder(entry: RedesignedReminderEntry, context: Context): String {
    val sb = StringBuilder()
    // A zero or negative count is left out, so only the interval label is shown.
    if (entry.customReminderTime > 0) {
        sb.append(entry.customReminderTime)
        sb.append(" ")
    }
    val chunks = getTimeLabels(context, entry.customReminderTime, R.array.reminder_item_time_labels)
    val time: ReminderTimeInterval = entry.customReminderInterval
    // Index 0 of chunks is the at-time-of-event label added by getTimeLabels, so interval ordinal
    // n picks the n-th resource label; e.g. a count of 15 with ordinal 1 gives "15 " followed by
    // the first reminder_item_time_labels entry pluralised for 15. The cast fails if the interval
    // is not a CustomReminderTimeInterval.
    sb.append(chunks[(time as CustomReminderTimeInterval).ordinal])
    return sb.toString()
}

/**
 * show24h is used only by the fallback branch, for entries that are neither redesigned nor
 * all-day.
 */
fun CalendarEventModel.ReminderEntry.formatReminderEntry(context: Context,
                        show24h: Boolean): String {
    return when (this) {
        is RedesignedReminderEntry -> formatRedesignedReminder(this, context)
        is AllDayReminderEntry -> allDayReminderOption.formatAllDayOption(context)
        else -> context.getString(R.string.event_info_reminder,
                TimeFormatter.formatLabel(context, minutes, show24h))
    }
}

fun getCustomAllDayLabels(context: Context, quantity: Int): List<String> {
    val resources = context.resources
    val linearData = mutableListOf<String>()
    val onDayOfEvent = resources.getString(R.string.on_day_of_event)
    val array = resources.obtainTypedArray(R.array.custom_all_day_reminder_labels)
    try {
        // The result is the on-day-of-event label followed by one label per array entry, each
        // pluralised for quantity, so its size is the array length plus one.
        linearData.add(onDayOfEvent)
        for (index in 0 until array.length()) {
            val id = array.getResourceId(index, 0)
            val label = resources.getQuantityString(id, quantity)
            linearData.add(label)
        }
    } finally {
        array.recycle()
    }
    return linearData
}

fun getAllDayReminderLabels(context: Context, alarmTime: Long): List<String> {
    val dateFormatter = DateFormats.getDatePattern(context)
    val adjustedAlarmTime = SimpleDateFormat(dateFormatter, Locale.getDefault()).format(alarmTime)
    val resources = context.resources
    val linearData = mutableListOf<String>()
    // The on-day-of-event entry sits at index 0, ahead of the resource labels.
    val onDayOfEvent = resources.getString(R.string.on_day_of_event_at_time, adjustedAlarmTime)
    linearData.add(onDayOfEvent)
    val array = resources.obtainTypedArray(R.array.all_day_reminder_labels)
    try {
        for (index in 0 until array.length()) {
            val id = array.getResourceId(index, 0)
            // Every plural label is formatted with quantity 1, the number 1 and the alarm time as
            // its arguments.
            linearData.add(resources.getQuantityString(id, 1, 1, adjustedAlarmTime))
        }
    } finally {
        array.recycle()
    }
    return linearData
}

/**
 * Creates a view from a reminder entry.
 */
fun CalendarEventModel.ReminderEntry.createReminderView(parent: ViewGroup,
                       is24h: Boolean, showDeleteButton: Boolean): View {
    val context = parent.context
    // The method label is found by the method's position in the values array, so the two arrays
    // must list methods in the same order.
    val reminderMethodValues = context.resources.getIntArray(R.array.reminder_methods_values).toList()
    val reminderMethodLabels = context.resources.getStringArray(R.array.reminder_methods_labels).toList()
    val reminderView = LayoutInflater.from(context).inflate(R.layout.redesigned_reminder_item,
            parent, false)
    val removeReminderButton = reminderView.findViewById<View>(R.id.removeReminderButton)
    if (showDeleteButton) {
        removeReminderButton.visibility = View.VISIBLE
        // Only a visible remove button carries the entry as its tag.
        removeReminderButton.setTag(this)
    } else {
        removeReminderButton.visibility = View.GONE
    }
    val reminderTimeTextView = reminderView.findViewById<TextView>(R.id.reminderTimeTextView)
    // Plain entries are converted first, taking the all-day or redesigned form according to is24h,
    // before being formatted.
    val reminderEntry = toRedesignedEntry(is24h)
    reminderTimeTextView.text = reminderEntry.formatReminderEntry(context, false)
    val index = TimeFormatter.findIndex(reminderMethodValues, method)
    val reminderTypeTextView = reminderView.findViewById<TextView>(R.id.reminderTypeTextView)
    reminderTypeTextView.text = reminderMethodLabels[index]
    return reminderView
}

/**
 * Converts hours and minutes to milliseconds.
 */
fun toMillis(hours: Int, minutes: Int): Long = hours * 3600000L + minutes * 60000L

fun getReminderLabel(app: Application, reminderLabel: String): String {
    // A label equal to the at-time-of-event text is returned as that text; any other label is
    // wrapped in the event_info_reminder format.
    return if (reminderLabel == app.getString(R.string.at_time_of_event))
        app.getString(R.string.at_time_of_event)
    else
        app.getString(R.string.event_info_reminder, reminderLabel)
}

fun getTimeLabels(context: Context, quantity: Int, rid: Int = R.array.reminder_time_labels): List<String> {
    val resources = context.resources
    val linearData = mutableListOf<String>()
    val atTimeOfEvent = resources.getString(R.string.at_time_of_event)
    val array = resources.obtainTypedArray(rid)
    try {
        // The at-time-of-event label is always index 0, so resource labels start at index 1;
        // formatRedesignedReminder relies on this offset.
        linearData.add(atTimeOfEvent)
        for (index in 0 until array.length()) {
            val id = array.getResourceId(index, 0)
            val label = resources.getQuantityString(id, quantity)
            linearData.add(label)
        }
    } finally {
        // Recycling in finally releases the typed array even when a label lookup throws.
        array.recycle()
    }
    return linearData
}

fun CalendarEventModel.ReminderEntry.toRedesignedEntry(all24h: Boolean): CalendarEventModel.ReminderEntry {
    return when (this) {
        is RedesignedReminderEntry -> this
        is AllDayReminderEntry -> this
        else -> if (all24h) {
            // Entries already in redesigned or all-day form pass through unchanged; only other
            // entries are rebuilt, in the all-day form when all24h is true.
            AllDayReminderEntry.fromReminderEntry(this)
        } else {
            RedesignedReminderEntry.fromReminderEntry(this)
        }
    }
}
