package app.availability

/**
 * A calendar folder that the calendar sync handlers sync down and up.
 */
interface CalendarSyncData : FolderInfo {

    /** The permission score that the folder grants the given address. */
    fun getCountForEmail(userEmailAddress: String): Int

    /**
     * Whether the folder's events are to be synced. Neither protocol's folder (EWSCalendar,
     * CalendarSyncDataWrapper) carries a flag that stops it, so a folder the server hands down is.
     */
    fun isSyncable(): Boolean = true
}
