package com.jalvidor.calendar.event

import android.content.Context
import android.text.TextUtils
import android.text.format.DateUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.annotation.VisibleForTesting
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import butterknife.BindView
import butterknife.ButterKnife
import com.jalvidor.calendar.view.ColorChipView
import com.jalvidor.email.R
import com.jalvidor.emailcommon.utility.IcsFileAttachmentViewer
import com.jalvidor.emailcommon.utility.IcsFileParser
import com.jalvidor.util.Preferences
import java.util.Calendar
import java.util.TimeZone

/**
 * Adapter to display a list of parsed .ics events.
 * The list has two view types: A view for a specific day and a view for an event.
 * @param icsEventsData The events to display
 * @param context The Context
 * @param itemClickListener The interface class that will receive the callback when a item has been clicked
 */
open class IcsEventListAdapter(icsEventsData: MutableList<IcsEventListAdapter.IcsEventData>,
                               context: Context,
                               private val itemClickListener: IcsEventListAdapter.ItemClickListener): RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    // Re-reads the time zone and refreshes the list
    private val timeZoneUpdater: Runnable = object : Runnable {
        override fun run() {
            // Inside the object expression, this is the Runnable, so it is passed again as the
            // callback for the re-read.
            timeZone = Preferences.getTimeZone(context, this)
            notifyDataSetChanged()
        }
    }

    /**
     * Relies on timeZoneUpdater being initialized first; property initializers run in declaration
     * order.
     */
    private var timeZone: String = Preferences.getTimeZone(context, timeZoneUpdater)
    var events: MutableList<IcsEventListAdapter.IcsEventData> = icsEventsData
    private val tertiaryTextColor = ContextCompat.getColor(context, R.color.textTertiary)
    private val todayHeaderColor = ContextCompat.getColor(context, R.color.event_list_header_text_color_today)
    private val accentColor = ContextCompat.getColor(context, R.color.boxer_accent)

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // The holder class, chosen in onCreateViewHolder from the item's type, decides which bind
        // runs.
        if (holder is IcsEventListAdapter.DateViewHolder) {
            (holder).bind(position)
        } else if (holder is IcsEventListAdapter.EventViewHolder) {
            // Receive click events
            (holder).bind(position, itemClickListener)
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {

        val itemView: View
        // Any type other than TYPE_DAY, including unknown values, gets the event layout.
        if (viewType != TYPE_DAY) {
            itemView = LayoutInflater.from(parent.context)
                    .inflate(R.layout.event_list_item, parent, false)

            return EventViewHolder(itemView)
        } else {
            itemView = LayoutInflater.from(parent.context)
                    .inflate(R.layout.event_list_day, parent, false)
            return DateViewHolder(itemView)
        }
    }

    /**
     * Open so tests can fix the current time that day headers are compared against.
     */
    @VisibleForTesting
    open fun currentTimeMillis(): Long {
        return System.currentTimeMillis()
    }

    override fun getItemCount(): Int {
        return events.size
    }

    override fun getItemViewType(position: Int): Int {
        // IcsEventData defaults type to TYPE_EVENT, so entries built without a type show as
        // events.
        return events[position].type
    }

    /**
     * One item of the list: the event info and the type of view (day or event) that shows it.
     */
    @VisibleForTesting
    data class IcsEventData(val icsEventInfo: IcsFileAttachmentViewer.IcsEventInfo, val type: Int = TYPE_EVENT)

    /**
     * Event view-holder
     * @param itemView The View of the event
     */
    inner class EventViewHolder(itemView: View): RecyclerView.ViewHolder(itemView) {

        private val noTitleLabel: String

        init {
            val context: Context = itemView.context
            noTitleLabel = context.getResources().getString(R.string.no_title_label)
            // Fills the lateinit views; reading them before this call throws.
            ButterKnife.bind(this, itemView)
        }

        /** Colored dot shown next to the event */
        @BindView(R.id.agenda_item_color) lateinit var colorChip: ColorChipView

        /** The title of the event */
        @BindView(butterknife.R.id.title) lateinit var title: TextView

        /** The start time of the event */
        @BindView(R.id.when_start) lateinit var startTime: TextView

        /** The time when the event is over */
        @BindView(R.id.when_end) lateinit var endTime: TextView

        /** The location where the event takes place */
        @BindView(R.id.where) lateinit var where: TextView

        /** Indicates that the event is an all-day event */
        @BindView(R.id.all_day_label) lateinit var allDayLabel: TextView

        @BindView(R.id.separator) lateinit var separator: View

        fun bind(position: Int, itemClickListener: IcsEventListAdapter.ItemClickListener) {
            val icsEventData = events[position]
            val icsEvent: IcsFileParser.IcsEvent = icsEventData.icsEventInfo.event

            val context = itemView.context

            // Update the title
            colorChip.setColor(accentColor)
            // TextUtils.isEmpty is true for null too, so a null or empty title shows the label.
            title.text = if (!TextUtils.isEmpty(icsEvent.title)) icsEvent.title else noTitleLabel

            // Hide the separator if the previous item is a day view
            val separatorVisible = events.get(position - 1).type == TYPE_DAY

            // INVISIBLE rather than GONE, so the row keeps the separator's space.
            separator.visibility = if (separatorVisible) View.INVISIBLE else View.VISIBLE
            itemView.setBackgroundResource(R.drawable.agenda_item_bg_primary)
            if (!icsEvent.isAllDay) {
                // Only the time of day is formatted, not the date.
                val formattedStartDate = DateUtils.formatDateTime(context, icsEvent.startTimeMillis, DateUtils.FORMAT_SHOW_TIME)
                val formattedEndDate = DateUtils.formatDateTime(context, icsEvent.endTimeMillis, DateUtils.FORMAT_SHOW_TIME)
                startTime.text = formattedStartDate
                startTime.visibility = View.VISIBLE
                endTime.text = formattedEndDate
                endTime.visibility = View.VISIBLE
                // Holders are recycled, so each branch sets all three visibilities to clear state
                // left by a previous row.
                allDayLabel.visibility = View.GONE
            } else {
                startTime.visibility = View.GONE
                endTime.visibility = View.GONE
                allDayLabel.visibility = View.VISIBLE
            }
            // Show a location if included in the ics
            if (!TextUtils.isEmpty(icsEvent.location)) {
                where.visibility = View.VISIBLE
                where.text = icsEvent.location
            } else {
                where.visibility = View.GONE
            }
            // Set on every bind, replacing the listener left from the holder's previous item.
            itemView.setOnClickListener {
                itemClickListener.onItemClick(icsEvent)
            }

            // Half opacity for events that already exist and are not updated
            val alpha = if ((icsEventData.icsEventInfo.existingEvent != null) && !icsEventData.icsEventInfo.isUpdated) 0.5f else 1f
            // Set on every bind, so a recycled row shown at 0.5 is reset to 1 when needed.
            itemView.setAlpha(alpha)
        }
    }

    /**
     * Initializes day view
     * @param itemView The View of a day
     */
    inner class DateViewHolder(itemView: View): RecyclerView.ViewHolder(itemView) {
        val calendar: Calendar

        @BindView(R.id.date) lateinit var dateTextView: TextView

        init {
            calendar = Calendar.getInstance()
            // The zone is set once, from timeZone as it is when the holder is created.
            calendar.setTimeZone(TimeZone.getTimeZone(timeZone))
            ButterKnife.bind(this, itemView)
        }

        fun bind(position: Int) {
            val currenDay = currentTimeMillis()
            val eventDay = events[position].icsEventInfo.event.startTimeMillis
            calendar.setTimeInMillis(currenDay)
            val currentDayOfYear = calendar.get(Calendar.DAY_OF_YEAR)
            // The same calendar is reused, so both days of year come from the same zone.
            calendar.setTimeInMillis(eventDay)
            val dayOfYear = calendar.get(Calendar.DAY_OF_YEAR)
            val value = Preferences.getDayHeaderString(itemView.context, dayOfYear, currentDayOfYear, eventDay,
                    DateUtils.FORMAT_SHOW_DATE or DateUtils.FORMAT_SHOW_WEEKDAY)
            dateTextView.text = value
            // The today color is used only when the event's day of year equals the current one.
            dateTextView.setTextColor(if (currentDayOfYear == dayOfYear) todayHeaderColor else tertiaryTextColor)
            itemView.setBackgroundResource(R.drawable.day_item_bg)
        }
    }

    /**
     * Callback interface that is fired when an item in the event list is clicked.
     */
    @VisibleForTesting
    interface ItemClickListener {
        /**
         * Called when an item in the event list is clicked.
         * @param eventData The clicked event
         */
        fun onItemClick(eventData: IcsFileParser.IcsEvent)
    }

    /**
     * Source-only marker annotation
     */
    @Retention(AnnotationRetention.SOURCE)
    annotation class SourceOnlyAnnotation

    companion object {
        /**
         * Only TYPE_DAY is tested when picking a view; every other value is shown as an event.
         */
        const val TYPE_EVENT = 1
        const val TYPE_DAY = 2
    }
}
