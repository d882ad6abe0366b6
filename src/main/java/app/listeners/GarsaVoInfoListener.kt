package app.listeners

import ui.listitem.BaseListItemUiModel

/**
 * Click listener of the delegated account's info list: each clickable row (a switch, a checkbox or
 * the row itself) passes its item.
 */
interface GarsaVoInfoListener {
    fun onItemClick(item: BaseListItemUiModel)
}
