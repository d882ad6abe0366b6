/*
 * Queries activities that match an intent, passing flags as ResolveInfoFlags where
 * DeviceUtils.isAtLeastT() holds and as a plain int otherwise; flags default to zero.
 */
package app.extensions

import android.content.Intent
import android.content.pm.PackageManager
import android.content.pm.ResolveInfo
import device.DeviceUtils

@JvmOverloads
fun PackageManager.queryActivities(intent: Intent, flags: Int = 0): List<ResolveInfo> =
    DeviceUtils.isAtLeastT().let { returnIfTiramisu ->
        if (returnIfTiramisu) queryIntentActivities(intent, PackageManager.ResolveInfoFlags.of(flags.toLong()))
        else queryIntentActivities(intent, flags)
    }
