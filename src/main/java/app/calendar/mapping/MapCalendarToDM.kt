/*
 * Converts calendar response models into domain models. mapCalendar and mapCalendarPermission turn
 * each nullable nested field into its domain form, using mapColor and mapRoleType for enum-like
 * values and mapTimeZone for email addresses. They then pass every value by position to the domain
 * constructor. Null inputs stay null rather than failing.
 */
package app.calendar.mapping

import model.CalendarPermissionRM as CalendarPermission
import app.calendar.availability.CalendarRM
import app.calendar.model.Calendar2
import app.calendar.model.CalendarPermissionDM
import com.jalvidor.msgraph.domain.calendar.model.response.CalendarColorDM
import com.jalvidor.msgraph.domain.calendar.model.response.CalendarRoleTypeDM
import com.jalvidor.msgraph.repo.calendar.model.response.CalendarColorRM
import com.jalvidor.msgraph.repo.calendar.model.response.CalendarRoleTypeRM

/**
 * There is no else branch, so a new CalendarColorRM constant stops this from compiling until it is
 * mapped; each constant maps to the same-named domain constant.
 */
fun CalendarColorRM.mapColor(): CalendarColorDM = when (this) {
    CalendarColorRM.Auto -> CalendarColorDM.Auto
    CalendarColorRM.LightBlue -> CalendarColorDM.LightBlue
    CalendarColorRM.LightGreen -> CalendarColorDM.LightGreen
    CalendarColorRM.LightOrange -> CalendarColorDM.LightOrange
    CalendarColorRM.LightGray -> CalendarColorDM.LightGray
    CalendarColorRM.LightYellow -> CalendarColorDM.LightYellow
    CalendarColorRM.LightTeal -> CalendarColorDM.LightTeal
    CalendarColorRM.LightPink -> CalendarColorDM.LightPink
    CalendarColorRM.LightBrown -> CalendarColorDM.LightBrown
    CalendarColorRM.LightRed -> CalendarColorDM.LightRed
    CalendarColorRM.MaxColor -> CalendarColorDM.MaxColor
}

/**
 * This is the same one-to-one, exhaustive mapping, applied to role types.
 */
fun CalendarRoleTypeRM.mapRoleType(): CalendarRoleTypeDM = when (this) {
    CalendarRoleTypeRM.None -> CalendarRoleTypeDM.None
    CalendarRoleTypeRM.FreeBusyRead -> CalendarRoleTypeDM.FreeBusyRead
    CalendarRoleTypeRM.LimitedRead -> CalendarRoleTypeDM.LimitedRead
    CalendarRoleTypeRM.Read -> CalendarRoleTypeDM.Read
    CalendarRoleTypeRM.Write -> CalendarRoleTypeDM.Write
    CalendarRoleTypeRM.DelegateWithoutPrivateEventAccess -> CalendarRoleTypeDM.DelegateWithoutPrivateEventAccess
    CalendarRoleTypeRM.DelegateWithPrivateEventAccess -> CalendarRoleTypeDM.DelegateWithPrivateEventAccess
    CalendarRoleTypeRM.Custom -> CalendarRoleTypeDM.Custom
}

fun CalendarRM.mapCalendar() : Calendar2 {
    val color = this.color?.mapColor()
    // A null list stays null, and an empty list maps to an empty list.
    val allowedOnlineMeetingProviders = this.allowedOnlineMeetingProviders?.map { it.mapOnlineMeetingProvider() }
    val defaultOnlineMeetingProvider = this.defaultOnlineMeetingProvider?.mapOnlineMeetingProvider()
    // owner goes through mapTimeZone, which copies address and name into an EmailAddressDM.
    val owner = this.owner?.mapTimeZone()
    val permissions = this.permissions?.map { it.mapCalendarPermission() }
    // Arguments are positional, so this order must match the Calendar2 constructor; swapping two
    // same-typed Boolean flags would still compile but mix up their values.
    return Calendar2(
        this.id,
        this.name,
        color,
        this.hexColor,
        this.changeKey,
        this.canEdit,
        this.canShare,
        this.canViewPrivateItems,
        this.isDefaultCalendar,
        this.isRemovable,
        this.isTallyingResponses,
        allowedOnlineMeetingProviders,
        defaultOnlineMeetingProvider,
        owner,
        permissions)
}

fun CalendarPermission.mapCalendarPermission(): CalendarPermissionDM {
    // Both allowedRoles and role go through mapRoleType, and nulls pass through unchanged.
    val allowedRoles = this.allowedRoles?.map { it.mapRoleType() }
    val emailAddress = this.emailAddress?.mapTimeZone()
    val role = this.role?.mapRoleType()
    // As with Calendar2 above, arguments are positional, so their order must match
    // CalendarPermissionDM.
    return CalendarPermissionDM(
        allowedRoles,
        emailAddress,
        this.id,
        this.isInsideOrganization,
        this.isRemovable,
        role)
}
