package com.bradaria.websdk.webview.webchromeclienthandlers

import android.webkit.GeolocationPermissions

/**
 * Reference object for WebView Location Permission Requests.
 * @property origin - the origin of the resource being accessed
 * @property callback - report the user's choice to the WebView
 */
data class LocationPermissionRequestParams(
    val origin: String,
    val callback: GeolocationPermissions.Callback
)
