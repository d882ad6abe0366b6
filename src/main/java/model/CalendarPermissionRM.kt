/*
 * Describes one calendar permission: an id, an email address, an assigned role and the allowed
 * roles, plus two non-null Boolean flags.
 */
package model

import app.calendar.availability.EmailAddressRM
import com.jalvidor.msgraph.repo.calendar.model.response.CalendarRoleTypeRM

data class CalendarPermissionRM(
        val allowedRoles: List<CalendarRoleTypeRM>?,
        val emailAddress: EmailAddressRM?,
        val id: String?,
        val isInsideOrganization: Boolean,
        val isRemovable: Boolean,
        val role: CalendarRoleTypeRM?
)
