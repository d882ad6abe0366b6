package app.availability

/**
 * A calendar folder that the calendar sync handlers sync down and up.
 */
interface CalendarSyncData : FolderInfo {

    /** The permission score that the folder grants the given address. */
    fun getCountForEmail(userEmailAddress: String): Int
}
