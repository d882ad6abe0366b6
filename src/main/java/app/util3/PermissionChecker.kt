/*
 * Answers permission questions for the running app: an app-op check that can fall back to runtime
 * permissions when the op is left at its default mode, an all-granted runtime check, and a
 * usage-stats shortcut built on the first.
 */
package app.util3

import android.Manifest
import android.app.AppOpsManager
import android.content.Context
import android.content.pm.PackageManager
import android.os.Build
import android.os.Process
import androidx.core.content.ContextCompat

object PermissionChecker {

    fun checkAppOpPermission(context: Context, opsPermission: String, permission: String? = null): Boolean {
        val manager = context.getSystemService(Context.APP_OPS_SERVICE) as AppOpsManager

        // Android Q and later use unsafeCheckOpNoThrow with opPackageName, while older releases
        // use checkOpNoThrow with packageName.
        val openPermissionResult =
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            manager.unsafeCheckOpNoThrow(opsPermission, Process.myUid(), context.opPackageName)
        } else {
            manager.checkOpNoThrow(opsPermission, Process.myUid(), context.packageName)
        }

        // MODE_DEFAULT defers to the fallback permission when one is given; otherwise only
        // MODE_ALLOWED counts, so default, ignored or errored modes give false.
        return if (permission != null && openPermissionResult == AppOpsManager.MODE_DEFAULT) {
            return checkPermissions(context, permission)
        } else {
            openPermissionResult == AppOpsManager.MODE_ALLOWED
        }
    }

    /**
     * Stops at the first permission that is not granted, and an empty list gives true.
     */
    fun checkPermissions(context: Context, vararg permissions: String): Boolean {
        for (permission in permissions) {
            if (ContextCompat.checkSelfPermission(context, permission) != PackageManager.PERMISSION_GRANTED) {
                return false
            }
        }
        return true
    }

    fun hasUsageStatsPermission(context: Context): Boolean {
        return checkAppOpPermission(context, AppOpsManager.OPSTR_GET_USAGE_STATS, Manifest.permission.PACKAGE_USAGE_STATS)
    }
}
