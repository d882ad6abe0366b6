/*
 * Turns the result of an EWS folder bind into a SyncStatus2, and builds delegate permission data
 * for a folder. Both bind mappers share one shape. A successful result with a folder becomes
 * SyncDataStatus if the permission check passes and IdleStatus otherwise, and a successful result
 * with no folder becomes CompleteStatus. A failure is logged and then split on the service error.
 * The two mappers differ in the check (read or edit), the wrapper (EWSCalendar or EWSMailbox) and
 * how not-found errors map.
 */
package app.ews.mapping

import app.availability.CalendarSyncData
import app.availability.DelegatedFolderProperties
import app.availability.ItemInfo
import app.availability.SyncStatus2
import app.logging11.Logger2
import app.ralbenix.EwsResult
import ews.model.EWSCalendar
import ews.model.EWSMailbox
import exchange.folder.canEdit
import exchange.folder.canRead
import exchange.folder.canViewPrivateItems
import exchange.folder.getAccessLevel
import microsoft.exchange.webservices.data.core.enumeration.misc.error.ServiceError
import microsoft.exchange.webservices.data.core.service.folder.Folder

private const val TAG = "EWSFlrMapping"

fun EwsResult<Folder>.mapBindFolder(): SyncStatus2<CalendarSyncData> {

    val status: SyncStatus2<CalendarSyncData> = if (isSuccessful) {

        value?.let {

            if (it.canRead()) {

                SyncStatus2.SyncDataStatus(EWSCalendar(it))

            } else {

                SyncStatus2.IdleStatus()
            }

        } ?: SyncStatus2.CompleteStatus()

    } else {

        Logger2.error(TAG, "Bind Folder failed with serviceError ${serviceError}," +
                " status ${getStatusCode()} ")

        // A folder or item that no longer exists gives IdleStatus rather than CompleteStatus;
        // every other error ends with CompleteStatus.
        when (serviceError) {

            ServiceError.ErrorFolderNotFound,
            ServiceError.ErrorItemNotFound ->  SyncStatus2.IdleStatus()

            else -> SyncStatus2.CompleteStatus()
        }
    }

    return status
}

/**
 * Pairs the folder's private-item visibility with the access level it grants to emailAddress.
 */
fun Folder.toFolderEmailPair(
    emailAddress: String
) = DelegatedFolderProperties(
    canViewPrivateItems = canViewPrivateItems(),
    permission = getAccessLevel(emailAddress)
)

fun EwsResult<Folder>.mapBindFolderAlt(): SyncStatus2<ItemInfo> {

    return when (isSuccessful){

        true -> {

                value?.let {
                    if (it.canEdit()) {
                        SyncStatus2.SyncDataStatus(EWSMailbox(it))
                    }else {
                        SyncStatus2.IdleStatus()
                    }
                }
                ?: SyncStatus2.CompleteStatus<ItemInfo>().also {
                    Logger2.info(TAG, "onBindFolderResult failed as folder is null.")
                }
            }

        else -> {

            Logger2.error(TAG, "Bind Folder failed with serviceError ${serviceError}," +
                    " status ${getStatusCode()}.")

            // Unlike mapBindFolder, a missing folder or item here yields ErrorStatus instead of
            // IdleStatus.
            when(serviceError) {

                ServiceError.ErrorFolderNotFound,
                ServiceError.ErrorItemNotFound -> SyncStatus2.ErrorStatus<ItemInfo>()

                else -> SyncStatus2.CompleteStatus<ItemInfo>()
            }
        }
    }
}
