package permissionrequest

import android.app.Activity
import android.content.pm.PackageManager
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat

/**
 * Runtime permission requests on an activity for several permissions at once (ActivityCompat's).
 */
object PermissionRequester {

    @JvmStatic
    fun requestPermissions(activity: Activity, permissions: Array<String>, requestCode: Int) {
        ActivityCompat.requestPermissions(activity, permissions, requestCode)
    }

    /**
     * True when any of the permissions needs a rationale (PermissionsRequestHandler.shouldShowRationale
     * reads a list the same way).
     */
    @JvmStatic
    fun shouldShowRequestPermissionRationale(activity: Activity, permissions: Array<String>): Boolean =
        permissions.any { ActivityCompat.shouldShowRequestPermissionRationale(activity, it) }

    /**
     * True while the permission is not granted to the app (the live grant, read anew on each call).
     */
    @JvmStatic
    fun needsPermission(activity: Activity, permission: String): Boolean =
        ContextCompat.checkSelfPermission(activity, permission) != PackageManager.PERMISSION_GRANTED
}
