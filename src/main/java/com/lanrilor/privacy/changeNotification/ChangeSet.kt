/*
 * Parcelable added and removed deltas for the device management, app permission and data
 * collection items, so they can travel inside ChangeEventWithChanges.
 */
package com.lanrilor.privacy.changeNotification

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

@Parcelize
data class ChangeSet(
    val deviceManagementItems: ChangeSet.Delta?,
    val appPermissionItems: ChangeSet.Delta?,
    val dataCollectionItems: ChangeSet.Delta?
) : Parcelable {

    @Parcelize
    data class Delta(
        val added: List<MainItem>?,
        val removed: List<MainItem>?
    ) : Parcelable
}
