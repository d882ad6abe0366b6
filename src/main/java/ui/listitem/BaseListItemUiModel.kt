package ui.listitem

import androidx.annotation.LayoutRes
import androidx.databinding.BaseObservable
import com.jalvidor.email.R

/**
 * The base class for data that represents itself in ListItem
 */
open class BaseListItemUiModel(
    val baseTitle: String,
    val viewType: Int,
    @LayoutRes
    val layoutResId: Int = R.layout.list_item_title
): BaseObservable()
