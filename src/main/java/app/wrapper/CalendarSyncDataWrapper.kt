package app.wrapper

import app.availability.CalendarSyncData
import app.availability.CalendarTORTERO
import app.availability.DelegatedFolderProperties
import com.jalvidor.msprotocols.models.CalendarRoleTypeTORTERO

/**
 * A Graph calendar as the calendar sync handlers see it: the Graph counterpart of
 * ews.model.EWSCalendar, reading the calendar's own flags and its permission entry for an address
 * the way the EWS folder helpers read a folder's.
 */
class CalendarSyncDataWrapper(private val calendar: CalendarTORTERO) : CalendarSyncData {

    override val id: String
        get() = calendar.id

    /** Graph calendars are served by Exchange Online, which is later than Exchange 2013. */
    override fun supportsExchange2013(): Boolean = true

    /**
     * As the EWS getAccessLevel: 1 (full access) with an editing role for the address or when the
     * calendar can be edited, else 0 (limited access).
     */
    override fun getDelegatedFolderProperties(emailAddress: String): DelegatedFolderProperties =
        DelegatedFolderProperties(
            canViewPrivateItems = calendar.canViewPrivateItems,
            permission = if (isEditor(emailAddress) || calendar.canEdit) 1 else 0
        )

    override fun hasPrivateItemAccess(): Boolean = calendar.canViewPrivateItems

    override fun displayName(): String? = calendar.name

    /**
     * The calendar access level as the EWS getPermissionScore gives it: an editing role scores as
     * an editor (600), any other role as a reviewer (200); with no entry for the address the
     * calendar's own edit right decides.
     */
    override fun getCountForEmail(userEmailAddress: String): Int {
        val role = roleOf(userEmailAddress)
        val editor = if (role != null) role in EDITOR_ROLES else calendar.canEdit
        return if (editor) 600 else 200
    }

    private fun isEditor(emailAddress: String): Boolean = roleOf(emailAddress) in EDITOR_ROLES

    private fun roleOf(emailAddress: String): CalendarRoleTypeTORTERO? =
        calendar.permissions?.firstOrNull {
            it.emailAddress?.address.equals(emailAddress, ignoreCase = true)
        }?.role

    private companion object {
        /** The roles that may edit the calendar's events. */
        val EDITOR_ROLES = setOf(
            CalendarRoleTypeTORTERO.Write,
            CalendarRoleTypeTORTERO.DelegateWithoutPrivateEventAccess,
            CalendarRoleTypeTORTERO.DelegateWithPrivateEventAccess
        )
    }
}
