package app.delegation

/**
 * The DelegatedAccountInfo class provides the information needed to display the
 * delegated Account in the Email account list
 */
data class DelegatedAccountInfo(val delegatorEmail: String, val calendarPermissionLevel: Int, val foldersPermission: Int, val receivedNotificationEnabled: Boolean = true, val signature: String? = null)
