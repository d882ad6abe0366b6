package com.jalvidor.calendar.event

import android.content.Context
import android.text.TextUtils
import android.text.format.DateUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.annotation.VisibleForTesting
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import com.jalvidor.calendar.CalendarUtils
import com.jalvidor.emailcommon.utility.IcsFileAttachmentViewer
import com.jalvidor.emailcommon.utility.IcsFileParser
import com.ws1.wha.R
import app.ui.binding.EventListDayBinding
import app.ui.binding.EventListItemBinding
import java.util.Calendar
import java.util.TimeZone

/**
 * Handles displaying a list of events under day headers for a user to select.
 *
 * This will only handle the viewing and selection of the events; clicks on an event are
 * passed to the [OnItemClickListener].
 *
 * @param icsEventsData A list that cannot be null of [IcsEventData] that hold information about all the
 * events that will be shown in this list to the user.
 * @param context The context used for colors and the time zone.
 * @param itemClickListener The click listener to take action if the user presses an item in the list.
 *
 */
open class IcsEventAdapter(
    icsEventsData: List<IcsEventData>,
    context: Context,
    private val itemClickListener: OnItemClickListener)
: RecyclerView.Adapter<RecyclerView.ViewHolder>()
{
    @Retention(AnnotationRetention.SOURCE)
    annotation class ViewType

    /**
     * A type of 2 is a day header. Any other value, including the default of 1, is bound as an
     * event row.
     */
    data class IcsEventData(
        val icsEventInfo: IcsFileAttachmentViewer.IcsEventInfo,
        @ViewType val type: Int = 1
    )

    var items = icsEventsData

    //Text color for day headers other than today.
    private val textTertiaryColor = ContextCompat.getColor(context, R.color.textTertiary)

    //Text color for today's day header.
    private val todayHeaderColor = ContextCompat.getColor(
        context,
        com.jalvidor.email.R.color.event_list_header_text_color_today
    )

    //Color for the color indicator side bar.
    private val accentColor = ContextCompat.getColor(context, com.jalvidor.email.R.color.boxer_accent)

    //Listener for changes to time zone in the system.
    private val timeZoneChangeListener = object : Runnable
    {
        override fun run()
        {
            // Rebinding every row lets the headers pick up the new zone id.
            timeZoneId = CalendarUtils.getTimeZone(context, this)
            notifyDataSetChanged()
        }
    }

    //The time zone id of the device.
    private var timeZoneId: String? = CalendarUtils.getTimeZone(context, timeZoneChangeListener)

    interface OnItemClickListener
    {
        fun onEventClick(event: IcsFileParser.IcsEvent)
    }

    override fun getItemCount(): Int = items.size

    override fun getItemViewType(position: Int): Int = items[position].type

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int)
    {
        if (holder is DayHeaderViewHolder)
        {
            holder.bindDay(position)
        }
        else if (holder is EventViewHolder)
        {
            holder.bindEvent(position, itemClickListener)
        }
    }

    /**
     * Unknown view types fall through to an event row.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder =
        when (viewType)
        {
            2 -> {
                DayHeaderViewHolder(
                    EventListDayBinding.inflate(
                        LayoutInflater.from(parent.context),
                        parent,
                        false
                    )
                )
            }
            else -> {
                EventViewHolder(
                    EventListItemBinding.inflate(
                        LayoutInflater.from(parent.context),
                        parent,
                        false
                    )
                )
            }
        }

    // Can be overridden for tests.
    @VisibleForTesting
    open fun getCurrentTimeMillis(): Long = System.currentTimeMillis()

    /**
     * [ViewHolder] for displaying the day header in the list of events.
     */
    inner class DayHeaderViewHolder(@get:VisibleForTesting val binding: EventListDayBinding) : RecyclerView.ViewHolder(binding.root)
    {
        // Cached instance of the calendar so we do not have to make a new one every time we
        // check a date.
        val calendar: Calendar = Calendar.getInstance().apply {
            // The zone is fixed when the holder is created.
            timeZone = TimeZone.getTimeZone(timeZoneId)
        }

        fun bindDay(position: Int)
        {
            // A header row carries an event, and that event's start time decides which day the
            // header shows.
            val effectiveTimeMillis = items[position].icsEventInfo.icsEvent.startTime

            // Going through getCurrentTimeMillis lets tests fix "today". Both values are days of
            // the year in the zone set on calendar.
            calendar.timeInMillis = getCurrentTimeMillis()
            val today = calendar.get(Calendar.DAY_OF_YEAR)
            calendar.timeInMillis = effectiveTimeMillis
            val thisDay = calendar.get(Calendar.DAY_OF_YEAR)

            val date = CalendarUtils.formatDayHeader(
                itemView.context,
                thisDay,
                today,
                effectiveTimeMillis,
                DateUtils.FORMAT_SHOW_DATE or DateUtils.FORMAT_SHOW_WEEKDAY
            )

            binding.date.text = date
            binding.date.setTextColor(
                if (today == thisDay)
                {
                    todayHeaderColor
                }
                else
                {
                    textTertiaryColor
                }
            )
            // Views are recycled, so the background is set on every bind.
            itemView.setBackgroundResource(com.jalvidor.email.R.drawable.day_item_bg)
        }
    }

    /**
     * [ViewHolder] for displaying an event.
     */
    inner class EventViewHolder(@get:VisibleForTesting val binding: EventListItemBinding) : RecyclerView.ViewHolder(binding.root)
    {
        /**
         * The label is looked up once per holder rather than on every bind.
         */
        private val noTitleLabel: String =
            itemView.context.resources.getString(com.jalvidor.email.R.string.no_title_label)

        fun bindEvent(position: Int, itemClickListener: OnItemClickListener)
        {
            val info = items[position].icsEventInfo
            val event = info.icsEvent

            val context = itemView.context

            binding.agendaItemColor.setColor(accentColor)

            binding.title.text = if (event.title.isNullOrEmpty())
            {
                noTitleLabel
            }
            else
            {
                event.title
            }

            // Precondition: an event row is never at position 0, because the list starts with a
            // header. Position 0 would read index -1 and throw.
            val previous = items[position - 1]
            // The separator is hidden on the first event below a header.
            val separatorInvisible = previous.type == 2
            binding.separator.visibility = if (separatorInvisible)
            {
                View.INVISIBLE
            }
            else
            {
                View.VISIBLE
            }

            itemView.setBackgroundResource(com.jalvidor.email.R.drawable.agenda_item_bg_primary)

            if (!event.allDay)
            {
                val formatFlags = DateUtils.FORMAT_SHOW_TIME
                // DateUtils formats in the default time zone, not in timeZoneId.
                val whenStart = DateUtils.formatDateTime(context, event.startTime, formatFlags)
                val whenEnd = DateUtils.formatDateTime(context, event.endTime, formatFlags)
                binding.whenStart.text = whenStart
                binding.whenStart.visibility = View.VISIBLE
                binding.whenEnd.text = whenEnd
                binding.whenEnd.visibility = View.VISIBLE
                binding.allDayLabel.visibility = View.GONE
            }
            else
            {
                // All-day events show a label in place of start and end times.
                binding.whenStart.visibility = View.GONE
                binding.whenEnd.visibility = View.GONE
                binding.allDayLabel.visibility = View.VISIBLE
            }

            // A null or empty location hides the field.
            if (!TextUtils.isEmpty(event.location))
            {
                binding.where.visibility = View.VISIBLE
                binding.where.text = event.location
            }
            else
            {
                binding.where.visibility = View.GONE
            }

            itemView.setOnClickListener {
                itemClickListener.onEventClick(event)
            }

            // Events that have an event uri and are not updated are faded out.
            val alpha = if (info.eventUri == null || info.isUpdatedEvent) 1.0f else 0.5f

            itemView.alpha = alpha
        }
    }
}
