package app.availability

import com.jalvidor.msprotocols.models.CalendarRoleTypeTORTERO

/**
 * Represents a calendar permission entry
 */
data class CalendarPermissionTORTERO(
    val allowedRoles: List<CalendarRoleTypeTORTERO>?,
    val emailAddress: EmailAddressTORTERO?,
    val id: String?,
    val isInsideOrganization: Boolean,
    val isRemovable: Boolean,
    val role: CalendarRoleTypeTORTERO?
)
