/*
 * Maps Graph calendar data into repository response models. Enum mappers for colour and role feed
 * toCalendarRM, which builds one permission model, and toEventRM, which builds the calendar model
 * with a permission list supplied by the caller. toEventResultRM joins a calendar result with an
 * optional permissions result and turns a missing calendar into Empty.
 */
package app.mapping.response

import model.CalendarPermissionRM as CalendarPermission
import app.calendar.availability.CalendarRM
import com.microsoft.graph.models.CalendarPermission as Calendar
import com.microsoft.graph.models.Calendar as Event
import app.repo.result.BaseRepoResult
import app.repo.result.Empty
import app.repo.result.SuccessRepoResult
import app.repo.result.RepoResult
import graphutils.fromUrlSafeBase64
import com.jalvidor.msgraph.repo.calendar.model.response.CalendarColorRM
import com.jalvidor.msgraph.repo.calendar.model.response.CalendarRoleTypeRM
import com.microsoft.graph.models.CalendarColor
import com.microsoft.graph.models.CalendarRoleType

/**
 * Each library constant maps to the constant of the same name, and the `when` is exhaustive, so a
 * new library constant stops this from compiling until it is mapped.
 */
fun CalendarColor.toCalendarColorRM(): CalendarColorRM {
    return when (this) {
        CalendarColor.Auto -> CalendarColorRM.Auto
        CalendarColor.LightBlue -> CalendarColorRM.LightBlue
        CalendarColor.LightGreen -> CalendarColorRM.LightGreen
        CalendarColor.LightOrange -> CalendarColorRM.LightOrange
        CalendarColor.LightGray -> CalendarColorRM.LightGray
        CalendarColor.LightYellow -> CalendarColorRM.LightYellow
        CalendarColor.LightTeal -> CalendarColorRM.LightTeal
        CalendarColor.LightPink -> CalendarColorRM.LightPink
        CalendarColor.LightBrown -> CalendarColorRM.LightBrown
        CalendarColor.LightRed -> CalendarColorRM.LightRed
        CalendarColor.MaxColor -> CalendarColorRM.MaxColor
    }
}

/**
 * Same one-to-one mapping by name as the colour mapper, used for both allowedRoles and role.
 */
fun CalendarRoleType.toCalendarRoleTypeRM(): CalendarRoleTypeRM {
    return when (this) {
        CalendarRoleType.None -> CalendarRoleTypeRM.None
        CalendarRoleType.FreeBusyRead -> CalendarRoleTypeRM.FreeBusyRead
        CalendarRoleType.LimitedRead -> CalendarRoleTypeRM.LimitedRead
        CalendarRoleType.Read -> CalendarRoleTypeRM.Read
        CalendarRoleType.Write -> CalendarRoleTypeRM.Write
        CalendarRoleType.DelegateWithoutPrivateEventAccess -> CalendarRoleTypeRM.DelegateWithoutPrivateEventAccess
        CalendarRoleType.DelegateWithPrivateEventAccess -> CalendarRoleTypeRM.DelegateWithPrivateEventAccess
        CalendarRoleType.Custom -> CalendarRoleTypeRM.Custom
    }
}

/**
 * Null booleans become false, while null allowedRoles, emailAddress and role stay null.
 */
fun Calendar.toCalendarRM(): CalendarPermission {
   return CalendarPermission(
           allowedRoles = this.allowedRoles?.map { it.toCalendarRoleTypeRM() },
           emailAddress = this.emailAddress?.toEmailAddressRM(),
           id = this.id,
           isInsideOrganization = this.isInsideOrganization ?: false,
           isRemovable = this.isRemovable ?: false,
           role = this.role?.toCalendarRoleTypeRM())
}

//calendar response

fun Event.toEventRM(permissions: List<CalendarPermission>?): CalendarRM? {
    // Returns null when id is null, which toEventResultRM turns into Empty. The "" fallback for id
    // is used only if decoding returns null. A null changeKey becomes "", and null flags become
    // false.
    return this.id?.let {
        CalendarRM(
                id = this.id?.fromUrlSafeBase64() ?: "",
                name = this.name,
                color = this.color?.toCalendarColorRM(),
                hexColor = this.hexColor,
                changeKey = this.changeKey?.fromUrlSafeBase64() ?: "",
                canViewPrivateItems = this.canViewPrivateItems ?: false,
                isDefaultCalendar = this.isDefaultCalendar ?: false,
                isRemovable = this.isRemovable ?: false,
                canShare = this.canShare ?: false,
                isTallyingResponses = this.isTallyingResponses ?: false,
                canEdit = this.canEdit ?: false,
                allowedOnlineMeetingProviders = this.allowedOnlineMeetingProviders?.map { it.map() },
                defaultOnlineMeetingProvider = this.defaultOnlineMeetingProvider?.map(),
                owner = this.owner?.toEmailAddressRM(),
                permissions = permissions)
    }
}

/**
 * For a success, permissions are attached only when permissionsResult is itself a success. A null
 * or non-success permissionsResult still gives the calendar, but with null permissions. Any other
 * calendar result is returned as the same object, recast to the new payload type.
 */
fun BaseRepoResult<Event>.toEventResultRM(permissionsResult: BaseRepoResult<List<Calendar>>?): BaseRepoResult<CalendarRM> {
        return when (this) {
            is SuccessRepoResult -> {
                SuccessRepoResult(
                        permissionsResult.let {
                            // Example: a success calendar without an id, or with a null result,
                            // makes toEventRM give null, so the elvis below returns Empty instead
                            // of a success holding null.
                            when (it) {
                                is SuccessRepoResult -> {
                                    // The inner `it` is each Graph permission. If the permissions
                                    // success holds a null list, permissions are null.
                                    this.result?.toEventRM(it.result?.map { it.toCalendarRM() })
                                }
                                else -> {
                                    this.result?.toEventRM(null)
                                }
                            }
                        } ?: return Empty())
            }
            is RepoResult -> this as BaseRepoResult<CalendarRM>
        }
}
