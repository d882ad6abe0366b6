/*
 * Turns the kind-4 Options item into one multi-line description set on the item view, which must
 * be a TextView. The restrictions title comes first. After it comes one line per restriction that
 * applies, in a fixed order: the flag lines, widgets, email sync, calendar sync and default
 * browser. Each line starts with a newline, so an item with nothing restricted shows only the
 * title.
 */
package healthcheck

import android.content.Context
import android.view.View
import android.widget.TextView
import app.model2.Item2
import app.model2.Options
import com.jalvidor.email.R

class RestrictionsHealthCheckViewHolder(val context: Context, itemView: View) : HealthCheckViewHolder(4, itemView) {

    override fun bindItem(itemData: Item2) {
        if (itemData !is Options) {
            throw IllegalArgumentException("Data must be of RestrictionsHealthCheckItemData type.")
        }

        // The title line is always present and has no leading newline.
        val description = StringBuilder(context.getString(R.string.health_check_restrictions_title))
        val data = itemData
        // hidden adds its line when true, while the flags below add theirs when false.
        if (data.hidden) {
            description.append("\n")
            description.append(context.getString(R.string.health_check_restriction_files_disabled))
        }
        // Each of these six flags adds its line when false. For example, visible false adds the
        // copy-paste line, and compact false adds the caller-id line.
        if (!data.visible) {
            description.append("\n")
            description.append(context.getString(R.string.health_check_restriction_copy_paste))
        }
        if (!data.active) {
            description.append("\n")
            description.append(context.getString(R.string.health_check_restriction_local_calendars))
        }
        if (!data.pinned) {
            description.append("\n")
            description.append(context.getString(R.string.health_check_restriction_local_contacts))
        }
        if (!data.compact) {
            description.append("\n")
            description.append(context.getString(R.string.health_check_restriction_caller_id))
        }
        if (!data.dark) {
            description.append("\n")
            description.append(context.getString(R.string.health_check_restriction_personal_accounts))
        }
        if (!data.animated) {
            description.append("\n")
            description.append(context.getString(R.string.health_check_restriction_screenshots))
        }
        appendWidgets(data, description)
        appendEmailSync(data, description)
        appendCalendarSync(data, description)
        appendDefaultBrowser(data, description)
        (itemView as TextView).text = description.toString()
    }

    private fun appendCalendarSync(options: Options, description: StringBuilder) {
        // A calendar limit of 8 adds nothing. Any other limit is matched as text against the
        // values array, and the entry at the same index is named. For example, limit 3 is looked
        // up as "3", and a value missing from the array adds no line.
        if (options.limit != 8) {
            val calendarEntries = context.resources.getStringArray(R.array.account_settings_calendar_window_entries)
            val calendarEntryValues = context.resources.getStringArray(R.array.account_settings_calendar_window_values)
            // indexOf gives -1 when the limit's text is not among the values.
            val calIndex = calendarEntryValues.indexOf(options.limit.toString())
            // The size check stops a match in a values array longer than the entries array from
            // indexing past the entries.
            if (calIndex >= 0 && calIndex < calendarEntries.size) {
                description.append("\n")
                description.append(context.getString(R.string.health_check_restriction_calendar_sync_period_max, calendarEntries[calIndex]))
            }
        }
    }

    private fun appendEmailSync(data: Options, description: StringBuilder) {
        // Email offsets 6 and 0 add nothing. Other offsets are looked up the same way as the
        // calendar limit, and an unmatched offset adds no line.
        if (data.offset != 6 && data.offset != 0) {
            val mailEntries = context.resources.getTextArray(R.array.account_settings_mail_window_entries)
            val mailEntryValues = context.resources.getTextArray(R.array.account_settings_mail_window_values)
            // Because matching is by text, the offset must equal a value entry exactly.
            val mailIndex = mailEntryValues.indexOf(data.offset.toString())
            if (mailIndex >= 0 && mailIndex < mailEntries.size) {
                description.append("\n")
                description.append(context.getString(R.string.health_check_restriction_email_sync_period_max, mailEntries[mailIndex]))
            }
        }
    }

    private fun appendWidgets(options: Options, description: StringBuilder) {
        // Adds one line when either flag is false. Both false names both widgets, only rounded
        // false names the email widget, and only wrapped false names the calendar widget.
        if (!options.wrapped || !options.rounded) {
            // The newline is written before the name is chosen, because every branch below adds
            // exactly one line.
            description.append("\n")
            val widgetName: String
            if (!options.rounded && !options.wrapped) {
                widgetName = context.getString(R.string.cal_and_email_name)
            } else if (!options.rounded) {
                widgetName = context.getString(R.string.health_check_email_widget)
            } else {
                widgetName = context.getString(R.string.health_check_calendar_widget)
            }
            description.append(context.getString(R.string.health_check_restriction_email_calendar_widgets, widgetName))
        }
    }

    private fun appendDefaultBrowser(data: Options, description: StringBuilder) {
        // A labels list that is null or empty counts as absent, so an empty list behaves like no
        // list.
        val present = data.labels != null && !data.labels.isEmpty()
        val splitter = context.getString(R.string.browser_exceptions_splitter)
        // Nothing is added unless expanded is set or labels are present.
        if (!data.expanded && !present) {
            return
        }
        // The guard above means one of the when branches always assigns this, so it never stays
        // empty.
        var restrictions = ""
        val labels = data.labels
        // expanded without labels means all domains, and expanded with labels means all except
        // those. Labels alone restrict just the listed domains. Labels are joined with the
        // splitter string.
        when {
            data.expanded && !present -> restrictions = context.getString(R.string.health_check_restricted_for_all_domains)
            data.expanded && present -> restrictions = context.getString(R.string.health_check_restricted_except_domains,
                    splitter,
                    labels!!.joinToString(splitter))
            !data.expanded && present -> restrictions = context.getString(R.string.health_check_restricted_for_domains,
                    splitter,
                    labels!!.joinToString(splitter))

        }
        description.append("\n")
        // The browser name and the restriction phrase fill the two format arguments, passed as
        // varargs through the spread array.
        description.append(context.getString(R.string.health_check_restriction_default_browser,
                *arrayOf(context.getString(R.string.workspace_one_web_name), restrictions)))
    }
}
