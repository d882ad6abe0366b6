/*
 * Lists calendars under account headers as a single-choice list and reports each pick through
 * onItemClick. Each row's view type comes from its neighbor. The final row, or a row whose account
 * differs from the next row's, uses the last-item layout; otherwise isHeader chooses between a
 * header and a plain item. The adapter writes isSelected on the shared CalendarPicker objects and
 * remembers the checked row in selectedPosition, which bindItem fills in as selected rows are
 * bound.
 */
package com.jalvidor.calendar.event.redesignedevent

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.RadioButton
import androidx.annotation.UiThread
import androidx.recyclerview.widget.RecyclerView
import com.lanrilor.ui.widget.AWTextView
import com.jalvidor.email.R

class CalendarsPickerAdapter(private val calendars: List<CalendarPicker>,
val onItemClick: (calendar: CalendarPicker) -> Unit) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    enum class CalendarItemType {
        CALENDAR_PICKER_ITEM_TYPE_HEADER,
        CALENDAR_PICKER_ITEM_TYPE_ITEM,
        CALENDAR_PICKER_ITEM_TYPE_LAST_ITEM
    }

    /**
     * -1 means no row is known to be selected; bindItem sets this when it binds a selected
     * calendar.
     */
    private var selectedPosition = -1

    inner class CalendarViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        val calendarName: AWTextView = view.findViewById(R.id.calendar_name)
        val radioButton: RadioButton = view.findViewById(R.id.radio_btn)
        val colorView : View = view.findViewById(R.id.color)
    }

    inner class AccountViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        val accountName: AWTextView = view.findViewById(R.id.account_name)
    }

    private fun bindItem(holder: CalendarViewHolder, calendar: CalendarPicker?, position: Int) {
        calendar?.apply {
            holder.calendarName.text = calendar.name
            holder.radioButton.isChecked = calendar.isSelected
            if(calendar.isSelected){
                selectedPosition = position
            }
            calendar.color?.apply {
                holder.colorView.background.setTint(this.toInt())
            }
        }
        // The listener captures the position at bind time.
        holder.itemView.setOnClickListener {
            selectPosition(position)
        }
    }

    @UiThread
    fun selectPosition(position: Int) {
        val selectedCal = calendars[position]
        if(selectedPosition != position) {
            if (selectedPosition != -1) {
                calendars[selectedPosition].isSelected = false
                notifyItemChanged(selectedPosition)
            }
            selectedCal.isSelected = true
            notifyItemChanged(position)
            selectedPosition = position
        }
        this.onItemClick(selectedCal)
    }

    override fun getItemCount() = calendars.size

    override fun getItemViewType(position: Int): Int {
        // The end-of-list test comes first and short-circuits, so position + 1 is read only when a
        // next row exists. The account test also takes precedence over isHeader.
        return if (position  == itemCount - 1 || calendars[position].accountName != calendars[position + 1].accountName){
            CalendarItemType.CALENDAR_PICKER_ITEM_TYPE_LAST_ITEM.ordinal
        } else {
            if (calendars[position].isHeader)
                CalendarItemType.CALENDAR_PICKER_ITEM_TYPE_HEADER.ordinal
            else
                CalendarItemType.CALENDAR_PICKER_ITEM_TYPE_ITEM.ordinal
        }
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val calendar = calendars[position]
        when(holder) {
            is CalendarViewHolder -> bindItem(holder, calendar, position)
            is AccountViewHolder -> holder.accountName.text = calendar.accountName
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return when(viewType){
            CalendarItemType.CALENDAR_PICKER_ITEM_TYPE_HEADER.ordinal -> {
                val view = LayoutInflater.from(parent.context).inflate(R.layout.calendar_picker_header, parent, false)
                AccountViewHolder(view)
            }
            CalendarItemType.CALENDAR_PICKER_ITEM_TYPE_ITEM.ordinal -> {
                val view = LayoutInflater.from(parent.context).inflate(R.layout.calendar_picker_item, parent, false)
                CalendarViewHolder(view)
            }
            else -> {
                val view = LayoutInflater.from(parent.context).inflate(R.layout.calendar_picker_item_last, parent, false)
                CalendarViewHolder(view)
            }
        }
    }
}
