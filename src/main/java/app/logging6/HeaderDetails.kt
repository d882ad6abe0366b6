/*
 * Holds the app name and version, an optional SDK version, and device info.
 */
package app.logging6

data class HeaderDetails(val appName: String,
                         val appVersion: String,
                         val sdkVersion: String?,
                         val deviceInfo:String)
