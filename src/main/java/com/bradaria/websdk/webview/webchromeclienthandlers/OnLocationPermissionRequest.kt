package com.bradaria.websdk.webview.webchromeclienthandlers

import android.webkit.GeolocationPermissions

/**
 * WebView Location Permission Request Event that is represented as a [WebChromeClientEvent]
 */
class OnLocationPermissionRequest(
    private val origin: String,
    private val request: GeolocationPermissions.Callback
) : WebChromeClientEvent<LocationPermissionRequestParams> {

    override fun getData(): LocationPermissionRequestParams {
        // The stored request is exposed as callback. The user's choice is reported to the WebView
        // through it.
        return LocationPermissionRequestParams(origin = origin, callback = request)
    }
}
