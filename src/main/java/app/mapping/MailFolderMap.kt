/*
 * Wraps a folder fetch result in a MailFolderAdapter, either as a nullable item or as a sync
 * status. Not-found and empty results give an error status, while a null success value or any
 * other failure gives a complete status.
 */
package app.mapping

import adapter.MailFolderAdapter
import app.availability.ItemInfo
import app.availability.SyncStatus2
import app.msgraph.dm.MailFolderDM
import results.EmptyResult
import results.ItemNotFoundResult
import results.Result2
import results.Success

fun Result2<MailFolderDM>.toMailFolder(): ItemInfo? {
    return when (this) {
        is Success -> value?.run { MailFolderAdapter(this) }
        else -> null
    }
}

fun Result2<MailFolderDM>.toMailFolderResult(): SyncStatus2<ItemInfo> {
    return when (this) {
        is Success -> value?.run { SyncStatus2.SyncDataStatus(MailFolderAdapter(this)) }
                ?: SyncStatus2.CompleteStatus()
        is ItemNotFoundResult, is EmptyResult -> SyncStatus2.ErrorStatus()
        else -> SyncStatus2.CompleteStatus()
    }
}
