/*
 * Describes one calendar: its id, name, colors, change key, capability flags, online-meeting
 * providers, owner and permissions. The Boolean flags are always present, while the descriptive
 * fields may be null.
 */
package app.availability

data class CalendarTORTERO(
    val id: String,
    val name: String?,
    val color: String?,
    val hexColor: String?,
    val changeKey: String?,
    val canEdit: Boolean,
    val canShare: Boolean,
    val canViewPrivateItems: Boolean,
    val isDefaultCalendar: Boolean,
    val isRemovable: Boolean,
    val isTallyingResponses: Boolean,
    val allowedOnlineMeetingProviders: List<String>?,
    val defaultOnlineMeetingProvider: String?,
    val ownerName: EmailAddressTORTERO?,
    val permissions: List<CalendarPermissionTORTERO>?,
)
