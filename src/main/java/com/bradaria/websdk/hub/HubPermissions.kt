/*
 * Handles web SDK permission requests through a fragment held by a weak reference. A permission
 * that is already granted is reported to the callback at once. Otherwise the code either shows a
 * rationale dialog or asks the fragment to request the permission, using a request code taken from
 * the hub's PermissionType. The result arrives later through the shared permCallbackToHub object,
 * which passes it to the callback stored by the most recent handlePermissionRequest call. That
 * callback lives in the companion, so every instance shares it and each new request replaces the
 * previous one.
 */
package com.bradaria.websdk.hub

import android.Manifest
import android.app.AlertDialog
import android.content.Context
import android.content.pm.PackageManager
import androidx.fragment.app.Fragment
import app.webview.delegate.PermissionCallback2
import com.workspacelibrary.framework.webview.PermissionType
import com.bradaria.websdk.BrowserSDKController
import com.bradaria.websdk.R
import com.bradaria.websdk.logging.WebSdkLogger
import com.bradaria.websdk.permissions.BrowserSdkPermissions
import com.bradaria.websdk.permissions.PermissionCallback
import androidx.core.content.ContextCompat
import java.lang.ref.WeakReference

class HubPermissions(private val weakFragment: WeakReference<Fragment>) : BrowserSdkPermissions {

    private var alertDialog: AlertDialog? = null

    companion object {
        private const val TAG = "BrowserSDKHubPermissions"
        /**
         * Hub-facing callback that passes isGranted to the most recently stored
         * PermissionCallback, and does nothing if none has been stored yet.
         */
        val permCallbackToHub: PermissionCallback2 = object : PermissionCallback2 {
            override fun onPermissionResult(isGranted: Boolean, type: PermissionType) {
                WebSdkLogger.d(TAG, "Permission result received: $isGranted for type: $type")
                webSdkPermissionCallback?.permissionGranted(isGranted)
            }
        }
        private var webSdkPermissionCallback: PermissionCallback? = null
    }

    override fun handlePermissionRequest(permissionType: String, callback: PermissionCallback) {
        WebSdkLogger.d(TAG, "Requested permission type: $permissionType")
        // Stored before any check so a later hub result reaches this callback; it is replaced even
        // when the fragment turns out to be null and nothing is requested.
        webSdkPermissionCallback = callback
        val fragment = weakFragment.get()
        if (fragment != null) {
            val currentPermissionStatus = ContextCompat.checkSelfPermission(fragment.requireContext(), permissionType)
            if (currentPermissionStatus == PackageManager.PERMISSION_GRANTED) {
                callback.permissionGranted(true)
                return
            }
            // True when the user has declined before; the rationale dialog is shown first, and its
            // button then makes the actual request.
            if (fragment.shouldShowRequestPermissionRationale(permissionType)) {
                showRequestPermissionDialog(permissionType, fragment)
            } else if (permissionType == Manifest.permission.ACCESS_FINE_LOCATION) {
                val permissions = arrayOf(
                    Manifest.permission.ACCESS_FINE_LOCATION,
                    Manifest.permission.ACCESS_COARSE_LOCATION
                )
                fragment.requestPermissions(permissions, getPermissionTypeCode(permissionType))
            } else {
                fragment.requestPermissions(arrayOf(permissionType), getPermissionTypeCode(permissionType))
            }
        } else {
            WebSdkLogger.w(TAG,"Cannot handle permission. Fragment is null.")
        }
    }

    /**
     * Maps a Manifest permission to a hub request code; any permission without its own branch,
     * including ACCESS_COARSE_LOCATION passed alone, gets the fallback code.
     */
    private fun getPermissionTypeCode(permission: String): Int {
        return when (permission) {
            Manifest.permission.ACCESS_FINE_LOCATION -> PermissionType.LOCATION_PERMISSION.code
            Manifest.permission.CAMERA -> PermissionType.CAMERA_PERMISSION.code
            Manifest.permission.WRITE_EXTERNAL_STORAGE -> PermissionType.STORAGE_PERMISSION.code
            // request code used for any other permission
            else -> 1004
        }
    }

    /**
     * Chooses the rationale text by request code and fills its single format argument with the
     * configured application name; unrecognised codes get the generic rationale.
     */
    private fun getPermissionRationale(code: Int, context: Context): String {
        return if (code == PermissionType.LOCATION_PERMISSION.code) {
            val format = context.getString(R.string.location_permission_rationale)
            String.format(format, BrowserSDKController.getBrowserSDKConfig().applicationName)
        } else if (code == PermissionType.CAMERA_PERMISSION.code) {
            val format = context.getString(R.string.camera_permission_rationale)
            String.format(format, BrowserSDKController.getBrowserSDKConfig().applicationName)
        } else if (code == PermissionType.STORAGE_PERMISSION.code) {
            val format = context.getString(R.string.storage_permission_rationale)
            String.format(format, BrowserSDKController.getBrowserSDKConfig().applicationName)
        } else {
            val format = context.getString(R.string.permission_rationale)
            String.format(format, BrowserSDKController.getBrowserSDKConfig().applicationName)
        }
    }

    private fun showRequestPermissionDialog(permission: String, fragment: Fragment) {
        val permissionCode = getPermissionTypeCode(permission)
        val permissionRationale = getPermissionRationale(permissionCode, fragment.requireContext())
        // The dialog is built only when none exists, so while one is pending, later calls reuse it
        // with its original message and the permission it was built for.
        if (alertDialog == null) {
            val builder = AlertDialog.Builder(fragment.requireActivity())
                .setMessage(permissionRationale)
                .setOnCancelListener {
                    alertDialog?.dismiss()
                    // Clearing the field lets the next rationale build a new dialog.
                    alertDialog = null
                }
                .setPositiveButton(fragment.getString(R.string.permission_dialog_button_text)) { dialogInterface,
                                                                                                which ->
                    dialogInterface.dismiss()
                    // Cleared before requesting so a later rationale, possibly for another
                    // permission, builds a fresh dialog.
                    alertDialog = null
                    fragment.requestPermissions(arrayOf(permission), permissionCode)
                }
            alertDialog = builder.create()
        }
        // When the activity is finishing or the fragment is hidden, nothing is shown and no
        // request is made on this call, but the built dialog stays stored for reuse.
        if (!fragment.requireActivity().isFinishing && fragment.isVisible) {
            //Show a permission rationale only when it is required
            alertDialog?.show()
        }
    }
}
