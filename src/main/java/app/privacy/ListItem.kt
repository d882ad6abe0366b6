package app.privacy

/**
 * An entry of a privacy list (a data-sharing sub item ...): its identifier, the title shown and
 * an optional subtitle.
 */
interface ListItem {

    fun itemIdentifier(): String

    fun itemTitle(): String

    fun itemSubTitle(): String?
}
