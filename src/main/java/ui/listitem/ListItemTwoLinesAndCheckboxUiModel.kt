/*
 * Holds a list row's title, description and bindable checked state, shown by default with the
 * two-line radio-button layout and a bottom-border drawable.
 */
package ui.listitem

import androidx.annotation.DrawableRes
import androidx.annotation.LayoutRes
import androidx.databinding.Bindable
import com.jalvidor.email.R
import kotlin.properties.Delegates

class ListItemTwoLinesAndCheckboxUiModel(
    _title: String,
    val description: String,
    checked: Boolean,
    viewType: Int,
    @DrawableRes
    val borderDrawableId: Int = R.drawable.border_bottom,
    @LayoutRes
    layoutResId: Int = R.layout.list_item_two_lines_radio_btn
) : BaseListItemUiModel(_title, viewType, layoutResId) {

    /**
     * The observer runs on every assignment, even to the same value, so the bound view is always
     * told to refresh.
     */
    @get:Bindable
    @set:Bindable
    var checked: Boolean by Delegates.observable(checked) { _, _, _ ->
        // generated data-binding id of this property
        notifyPropertyChanged(11)
    }
}
