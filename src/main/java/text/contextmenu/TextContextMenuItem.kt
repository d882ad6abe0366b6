package text.contextmenu

/**
 * The items that can be selected from a context menu.
 *
 * @param label The label of the item.
 * @param onClick The function to be called when the menu item is selected.
 */
class TextContextMenuItem(
        key: Any,
        val label: String,
        val leadingIcon: Int = 0,
        val onClick: (MenuActionScope) -> Unit
): TextContextMenuComponent(key) {
    /**
     * onClick is left out; leadingIcon prints as 0 when not given.
     */
    override fun toString(): String {
        return "TextContextMenuItem(key=$key, label=\"$label\", leadingIcon=$leadingIcon)"
    }
}
