/*
 * Reads boolean flags from the host app's manifest meta-data. A failed package lookup is logged
 * and treated as empty, so callers still get a Boolean.
 */
package com.bradaria.websdk.utility

import android.content.Context
import android.content.pm.PackageManager
import android.os.Bundle

import com.bradaria.websdk.logging.WebSdkLogger

object AppInfoReader {

    const val ENABLE_PROXY_SUPPORT = "enableProxySupport"

    private const val TAG = "AppInfoReader"

    private fun getAppMetaData(context: Context): Bundle {
        var metaData: Bundle? = null
        try {
            val appInfo = context.packageManager.getApplicationInfo(context.packageName, PackageManager.GET_META_DATA)
            metaData = appInfo.metaData
        } catch (e: PackageManager.NameNotFoundException) {
            WebSdkLogger.e(TAG, "error while getting app meta data")
        }

        // Bundle.EMPTY covers both a failed lookup and an app whose manifest declares no
        // meta-data.
        return metaData ?: Bundle.EMPTY
    }

    fun isMetaDataEnabled(context: Context, key: String): Boolean {
        // Bundle.getBoolean yields false when the key is absent or holds a non-boolean value.
        return getAppMetaData(context).getBoolean(key)
    }

}
