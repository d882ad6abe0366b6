/*
 * Holds one calendar's details as an immutable value: its id, name and color, the caller's edit,
 * share and private-view rights, flags for default, removable and response tallying,
 * meeting-provider choices, owner and permissions.
 */
package app.calendar.availability

import com.jalvidor.msgraph.repo.calendar.model.response.CalendarColorRM
import com.jalvidor.msgraph.repo.calendar.model.response.OnlineMeetingProviderTypeRM
import model.CalendarPermissionRM as CalendarPermission

/**
 * Only id and the boolean flags are non-null; every other field may be absent. Permissions use
 * CalendarPermissionRM under a local alias.
 */
data class CalendarRM(
    val id: String,
    val name: String?,
    val color: CalendarColorRM?,
    val hexColor: String?,
    val changeKey: String?,
    val canEdit: Boolean,
    val canShare: Boolean,
    val canViewPrivateItems: Boolean,
    val isDefaultCalendar: Boolean,
    val isRemovable: Boolean,
    val isTallyingResponses: Boolean,
    val allowedOnlineMeetingProviders: List<OnlineMeetingProviderTypeRM>?,
    val defaultOnlineMeetingProvider: OnlineMeetingProviderTypeRM?,
    val owner: EmailAddressRM?,
    val permissions: List<CalendarPermission>?
)
