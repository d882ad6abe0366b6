/*
 * Holds one calendar permission entry: an optional id and email address, the current role, the
 * roles it may take, and two flags.
 */
package app.calendar.model

import com.jalvidor.msgraph.domain.calendar.model.response.CalendarRoleTypeDM

data class CalendarPermissionDM(
    val allowedRoles: List<CalendarRoleTypeDM>?,
    val emailAddress: EmailAddressDM?,
    val id: String?,
    val isInsideOrganization: Boolean,
    val isRemovable: Boolean,
    val role: CalendarRoleTypeDM?
)
