/*
 * Converts calendar domain objects and their lookup results into TORTERO calendar types and sync
 * statuses. toCalendar reads each field through the calendar's accessors and maps permissions
 * through toPermission and toRoleType. The Result2 wrappers build on it: toCalendarItem goes
 * through toNullableCalendar, while toCalendarResult maps straight into SyncStatus2.
 */
package app.mapping

import app.availability.CalendarPermissionTORTERO
import app.availability.CalendarSyncData
import app.availability.CalendarTORTERO
import app.availability.SyncStatus2
import app.calendar.model.Calendar2
import app.calendar.model.CalendarPermissionDM
import results.EmptyResult
import results.Failure
import results.ItemNotFoundResult
import results.Result2
import results.Success
import app.wrapper.CalendarSyncDataWrapper
import com.jalvidor.msgraph.domain.calendar.model.response.CalendarRoleTypeDM
import com.jalvidor.msprotocols.models.CalendarRoleTypeTORTERO

/**
 * A null name becomes an empty string, while other nullable fields stay null. Color, meeting
 * providers and the default provider are carried by their name property.
 */
internal fun Calendar2.toCalendar() = CalendarTORTERO(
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
        ownerName = readOwner()?.mapEmailAddress(),
        permissions = readPermissions()?.map { it.toPermission() })

/**
 * Any Failure and a Success holding null both yield null, so callers cannot tell a missing
 * calendar from a failed lookup.
 */
internal fun Result2<Calendar2?>.toNullableCalendar(): CalendarTORTERO? {
    return when (this) {
        is Success -> value?.toCalendar()
        is Failure -> null
    }
}

internal fun CalendarPermissionDM.toPermission() = CalendarPermissionTORTERO(
        allowedRoles = allowedRoles?.map { it.toRoleType() },
        emailAddress = emailAddress?.mapEmailAddress(),
        id = id,
        isInsideOrganization = isInsideOrganization,
        isRemovable = isRemovable,
        role = role?.toRoleType())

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

internal fun Result2<Calendar2?>.toCalendarItem(): CalendarSyncData? {
    // A null from toNullableCalendar short-circuits, so no wrapper is created for missing or
    // failed results.
    return toNullableCalendar()?.let(::CalendarSyncDataWrapper)
}

internal fun Result2<Calendar2?>.toCalendarResult(): SyncStatus2<CalendarSyncData> {
    // A Success with a calendar yields SyncDataStatus, and a Success with null yields
    // CompleteStatus. ItemNotFoundResult and EmptyResult failures yield IdleStatus, and every
    // other failure also yields CompleteStatus.
    return when (this) {
        is Success -> value?.let {
            SyncStatus2.SyncDataStatus(CalendarSyncDataWrapper(it.toCalendar()))
        } ?: SyncStatus2.CompleteStatus()

        is Failure -> when (this) {
            is ItemNotFoundResult, is EmptyResult -> SyncStatus2.IdleStatus()
            else -> SyncStatus2.CompleteStatus()
        }
    }
}
