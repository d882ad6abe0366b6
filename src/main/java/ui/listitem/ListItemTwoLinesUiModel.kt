/*
 * Holds a two-line list row with no bindable state; notice defaults to empty and iconResId to the
 * bottom-border drawable.
 */
package ui.listitem

import androidx.annotation.DrawableRes
import androidx.annotation.LayoutRes
import com.jalvidor.email.R

class ListItemTwoLinesUiModel(
    _title: String,
    val description: String,

    viewType: Int,
    @DrawableRes
    val iconResId: Int = R.drawable.border_bottom,

    @LayoutRes
    layoutResId: Int = R.layout.list_item_two_lines,

    val notice: String = ""
): BaseListItemUiModel(
    _title, viewType, layoutResId
)
