/*
 * Holds the data for one suggested-slot row: its dates, its attendees, a prebuilt summary and
 * formatted text. The day title is passed up as the base item's title. The selection state and the
 * tint are observable properties, so each assignment notifies data binding and the bound row
 * redraws.
 */
package app.suggestions

import android.text.SpannableStringBuilder
import androidx.annotation.ColorRes
import androidx.databinding.Bindable
import com.jalvidor.email.R
import java.util.Date
import kotlin.properties.Delegates
import ui.listitem.BaseListItemUiModel

class SuggestedTimeSlotUIModel(
    val startDate: Date,
    val endDate: Date,
    val timeSlotAttendees: List<TimeSlotAttendee>,
    val attendees: SpannableStringBuilder,
    val hourSlotFormatted: String,
    _dateFormatted: String,
    isSelected: Boolean = false,
    @ColorRes tintColorRes: Int = R.color.vs_suggestion_time_slot_border_color,
    layoutRes: Int = R.layout.list_item_time_slot
): BaseListItemUiModel(_dateFormatted, 1, layoutRes) {

    /**
     * Delegates.observable runs on every assignment, even when the value is unchanged, so setting
     * the same value still triggers a rebind.
     */
    @get:Bindable
    var selectedSlot: Boolean by Delegates.observable(isSelected) { _, _, _ ->
        notifyPropertyChanged(68) // data binding id of selectedSlot
    }

    @get:Bindable
    var tintColorRes: Int by Delegates.observable(tintColorRes) { _, _, _ ->
        notifyPropertyChanged(94) // data binding id of tintColorRes
    }
}
