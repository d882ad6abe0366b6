package com.jalvidor.settings.delegatedaccounts.delegatedinfo

/**
 * Enum class for the list of data on the View
 * Having this here, gives us an easy access to the list items, and an easy way to handle when to
 * enable or disable certain item from ui. For exmple, prevent user from clicking on certain items
 */
enum class DelegatedAccountListEnum(private val clickable: Boolean) {
    // Do not re-order this. Its depending on it's ordinal of the data
    MAILBOX_PERMISSION(false),
    CALENDAR_PERMISSION(false),
    RECEIVE_NOTIFICATIONS(true),
    EMAIL(false),
    ACCOUNT_NAME(false),
    NAME(false),
    SIGNATURE(true),
    NOTIFICATIONS_TITLE(false),
    EMAIL_NOTIFICATIONS(true),
    CALENDAR_NOTIFICATIONS(false),
    MANAGE_NOTIFICATIONS(true),
    /**
     * This is the fallback returned by findByOrdinal for unknown positions, and it stays
     * non-clickable.
     */
    INVALID_ITEM(false);

    fun isClickable() = clickable

    companion object Lookup {
        @JvmStatic
        fun findByOrdinal(filter: Int): DelegatedAccountListEnum {
            enumValues<DelegatedAccountListEnum>().forEach {
                // The lookup matches on declaration position. For example, 2 gives
                // RECEIVE_NOTIFICATIONS, while -1 or 99 gives INVALID_ITEM.
                if (filter == it.ordinal) {
                    return it
                }
            }
            return INVALID_ITEM
        }
    }
}
