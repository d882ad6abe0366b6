package app.mapping

import app.availability.CalendarData
import app.availability.CalendarPermission
import app.availability.CalendarSyncData
import app.availability.SyncStatus
import app.calendar.model.CalendarDM
import app.calendar.model.CalendarPermissionDM
import app.result.DataResult
import app.result.EmptyResult
import app.result.Failure
import app.result.ItemNotFoundResult
import app.result.Success
import app.wrapper.CalendarSyncDataWrapper
import com.jalvidor.msgraph.domain.calendar.model.response.CalendarRoleTypeDM
import com.jalvidor.msprotocols.models.CalendarRoleTypeTORTERO

/**
 * A missing name becomes an empty string. Enum-valued fields are passed on as their constant
 * names.
 */
internal fun CalendarDM.toCalendar() = CalendarData(
        id = readId(),
        name = readName() ?: "",
        color = readColor()?.name,
        hexColor = readHexColor(),
        changeKey = readChangeKey(),
        canEdit = readCanEdit(),
        canShare = readCanShare(),
        canViewPrivateItems = readCanViewPrivateItems(),
        isDefaultCalendar = readIsDefaultCalendar(),
        isRemovable = readIsRemovable(),
        isTallyingResponses = readIsTallyingResponses(),
        allowedOnlineMeetingProviders = readAllowedOnlineMeetingProviders()?.map { it.name },
        defaultOnlineMeetingProvider = readDefaultOnlineMeetingProvider()?.name,
        owner = readOwner()?.mapEmailAddress(),
        permissions = readPermissions()?.map { it.toPermission() })

/**
 * A failure and a successful null both give null, so callers cannot tell them apart.
 */
internal fun DataResult<CalendarDM?>.toNullableCalendar(): CalendarData? {
    return when (this) {
        is Success -> valueValue?.toCalendar()
        is Failure -> null
    }
}

internal fun CalendarPermissionDM.toPermission() = CalendarPermission(
        allowedRoles = allowedRolesValue?.map { it.toRoleType() },
        emailAddress = emailAddressValue?.mapEmailAddress(),
        id = idValue,
        isInsideOrganization = isInsideOrganizationValue,
        isRemovable = isRemovableValue,
        role = roleValue?.toRoleType())

/**
 * The when must cover every role, so a new role does not compile until it is mapped here.
 */
internal fun CalendarRoleTypeDM.toRoleType(): CalendarRoleTypeTORTERO {
    return when (this) {
        CalendarRoleTypeDM.None -> CalendarRoleTypeTORTERO.None
        CalendarRoleTypeDM.FreeBusyRead -> CalendarRoleTypeTORTERO.FreeBusyRead
        CalendarRoleTypeDM.LimitedRead -> CalendarRoleTypeTORTERO.LimitedRead
        CalendarRoleTypeDM.Read -> CalendarRoleTypeTORTERO.Read
        CalendarRoleTypeDM.Write -> CalendarRoleTypeTORTERO.Write
        CalendarRoleTypeDM.DelegateWithoutPrivateEventAccess -> CalendarRoleTypeTORTERO.DelegateWithoutPrivateEventAccess
        CalendarRoleTypeDM.DelegateWithPrivateEventAccess -> CalendarRoleTypeTORTERO.DelegateWithPrivateEventAccess
        CalendarRoleTypeDM.Custom -> CalendarRoleTypeTORTERO.Custom
    }
}

/**
 * Wraps only a calendar that is present. Any failure or empty success gives null.
 */
internal fun DataResult<CalendarDM?>.toCalendarItem(): CalendarSyncData? {
    return toNullableCalendar()?.let(::CalendarSyncDataWrapper)
}

/**
 * A present calendar gives data, and a successful null gives Complete. ItemNotFound and Empty
 * failures give Idle, and any other failure also gives Complete.
 */
internal fun DataResult<CalendarDM?>.toCalendarResult(): SyncStatus<CalendarSyncData> {
    return when (this) {
        is Success -> valueValue?.let {
            SyncStatus.SyncDataStatus(CalendarSyncDataWrapper(it.toCalendar()))
        } ?: SyncStatus.CompleteStatus()

        is Failure -> when (this) {
            is ItemNotFoundResult, is EmptyResult -> SyncStatus.IdleStatus()
            else -> SyncStatus.CompleteStatus()
        }
    }
}
