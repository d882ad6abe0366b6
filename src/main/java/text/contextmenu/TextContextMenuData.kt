package text.contextmenu

/**
 * Holds the components of a text context menu.
 *
 * @param components The components of the context menu.
 */
class TextContextMenuData(
        val components: List<TextContextMenuComponent>
) {
    override fun toString(): String {
        // Prints each component on its own tab-indented line; an empty list gives "[\n\t\n]".
        return "TextContextMenuData(components=${components.joinToString("\n\t", "[\n\t", "\n]")})"
    }

    companion object {
        /**
         * An instance without any components.
         */
        val DEFAULT: TextContextMenuData = TextContextMenuData(emptyList())
    }
}
