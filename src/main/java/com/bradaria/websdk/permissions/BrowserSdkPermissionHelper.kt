/*
 * Wraps the callback-based prompt of BrowserSdkPermissions in a suspending call and uses it for
 * two flows: a WebView geolocation request and a storage check before a download. Each public
 * method starts a coroutine on the main dispatcher and waits for the user's answer. It then either
 * answers the WebView callback or hands the download to the delegate.
 */
package com.bradaria.websdk.permissions

import android.Manifest.permission.ACCESS_FINE_LOCATION
import android.Manifest.permission.WRITE_EXTERNAL_STORAGE
import android.webkit.GeolocationPermissions
import com.bradaria.websdk.download.DownloadDelegate
import com.bradaria.websdk.download.DownloadDetails
import com.bradaria.websdk.logging.WebSdkLogger
import kotlin.coroutines.resume
import kotlin.coroutines.suspendCoroutine
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

//Helper class to handle permissions for download and geoLocation
class BrowserSdkPermissionHelper(private val permissionHandler: BrowserSdkPermissions) {

    /**
     * Suspends until the PermissionCallback fires, then resumes with its Boolean, so callers read
     * the user's answer as a return value. If the handler never calls back, the coroutine stays
     * suspended.
     */
    private suspend fun handlePermissionRequest(permission: String): Boolean =
        suspendCoroutine { continuation ->
            permissionHandler.handlePermissionRequest(
                permission,
                object : PermissionCallback {
                    override fun permissionGranted(permissionGranted: Boolean) {
                        WebSdkLogger.d("BrowserSdkPermissionHelper", "Permission granted: $permissionGranted")
                        continuation.resume(permissionGranted)
                    }
                }
            )
        }

    fun handleGeoLocationPermissionCallbackRequest(
        origin: String,
        geoLocationCallback: GeolocationPermissions.Callback,
        networkAccessLocationRequired: Boolean
    ) {
        WebSdkLogger.d("BrowserSdkPermissionHelper", "Location permission requested.")
        CoroutineScope(Dispatchers.Main).launch {
            val permissionGranted = handlePermissionRequest(ACCESS_FINE_LOCATION)
            // The WebView callback is answered only when networkAccessLocationRequired is false.
            // Its retain argument is false, so the WebView does not remember the decision for this
            // origin.
            if(!networkAccessLocationRequired) {
                WebSdkLogger.d("BrowserSdkPermissionHelper", "Permission granted: $permissionGranted, returning to webview.")
                geoLocationCallback.invoke(origin, permissionGranted, false)
            }
        }
    }

    fun handleStoragePermissionForDownload(
        downloadDetails: DownloadDetails,
        downloadDelegate: DownloadDelegate
    ) {
        WebSdkLogger.d("BrowserSdkPermissionHelper", "Storage permission requested.")
        CoroutineScope(Dispatchers.Main).launch {
            val permissionGranted = handlePermissionRequest(
                WRITE_EXTERNAL_STORAGE
            )
            // The delegate is called only on grant, and on the main thread. On denial, the
            // download is dropped after a warning.
            if (permissionGranted) {
                downloadDelegate.handleDownload(downloadDetails)
            } else {
                WebSdkLogger.w("BrowserSdkPermissionHelper", "Storage permission denied.")
            }
        }
    }
}
