package com.lanrilor.privacy.ui

import android.content.Context
import androidx.annotation.StringRes
import com.lanrilor.privacy.R

/**
 * The kinds of device-management change that the change screens page through, under the keys the
 * change set is grouped by (DeviceManagementDetailChangeFragment).
 */
enum class DmChangeType(@StringRes private val nameId: Int) {
    DEVICE_MANAGEMENT(R.string.dm_change_type_device_management),
    APP_PERMISSIONS(R.string.dm_change_type_app_permissions),
    DATA_COLLECTION(R.string.dm_change_type_data_collection);

    /**
     * The page's tab title: the name of the change type.
     */
    fun d(context: Context): String = context.getString(nameId)

    /**
     * The titles of the added and of the removed items. With several change types each page has a
     * tab that names its type, so the titles are plain; a single page has no tab, so they name it.
     */
    fun getTitles(context: Context, isMultiMDM: Boolean): Pair<String, String> =
        if (isMultiMDM) {
            Pair(context.getString(R.string.dm_change_added), context.getString(R.string.dm_change_removed))
        } else {
            val name = context.getString(nameId)
            Pair(
                context.getString(R.string.dm_change_added_format, name),
                context.getString(R.string.dm_change_removed_format, name)
            )
        }
}
