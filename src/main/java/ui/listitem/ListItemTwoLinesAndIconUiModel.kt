/*
 * Holds a list row's title, description, notice, icon resource and bindable syncing flag, shown by
 * default with the two-line-and-icon layout.
 */
package ui.listitem

import androidx.annotation.DrawableRes
import androidx.annotation.LayoutRes
import androidx.databinding.Bindable
import com.jalvidor.email.R
import kotlin.properties.Delegates

class ListItemTwoLinesAndIconUiModel(
    _title: String,
    val description: String,
    val notice: String,
    viewType: Int,
    @DrawableRes
    val iconResId: Int = -1,
    @LayoutRes
    layoutResId: Int = R.layout.list_item_two_lines_and_icon,
    isSynching: Boolean = false,
): BaseListItemUiModel(_title, viewType, layoutResId) {

    /**
     * Every assignment, whether or not the value changes, sends a binding notification for this
     * property.
     */
    @get:Bindable
    @set:Bindable
    var isSynching: Boolean by Delegates.observable(isSynching) { _, _, _ ->
        // generated data-binding id of this property
        notifyPropertyChanged(89)
    }
}
