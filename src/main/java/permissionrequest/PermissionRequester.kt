package permissionrequest

import android.app.Activity
import android.content.pm.PackageManager
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import java.util.WeakHashMap

/**
 * Runtime permission requests on an activity for several permissions at once (ActivityCompat's).
 */
object PermissionRequester {

    /** The SDK sign-in's own request code (SDKSplashActivity's phone-state request uses 100). */
    private const val SDK_PERMISSION_REQUEST_CODE = 101

    /** Activities that hold a request still pending: each is asked once, not on every resume. */
    private val pending = WeakHashMap<Activity, Boolean>()

    /**
     * Asks the activity for what the SDK's enrolment needs: READ_PHONE_STATE, for the device id
     * (DeviceIDPermissionUiHandler), on a device with telephony, while it is not granted.
     */
    @JvmStatic
    fun requestPermissions(activity: Activity) {
        val permission = android.Manifest.permission.READ_PHONE_STATE
        val telephony = activity.getSystemService(android.content.Context.TELEPHONY_SERVICE)
                as? android.telephony.TelephonyManager
        if (telephony == null || telephony.phoneType == android.telephony.TelephonyManager.PHONE_TYPE_NONE ||
                !needsPermission(activity, permission)) {
            return
        }
        synchronized(pending) {
            if (pending.put(activity, true) == true) {
                return
            }
        }
        ActivityCompat.requestPermissions(activity, arrayOf(permission), SDK_PERMISSION_REQUEST_CODE)
    }

    /** Drops the activity's pending request, so that the next requestPermissions(activity) asks again. */
    @JvmStatic
    fun cancel(activity: Activity) {
        synchronized(pending) {
            pending.remove(activity)
        }
    }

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
