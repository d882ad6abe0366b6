/*
 * Holds fixed URL schemes and marker strings, plus the stored WebView user agent. The agent is
 * saved through webviewDefaultUserAgent and read back by deskTopUserAgent to build a desktop-style
 * agent, so it must be set before the desktop value reflects the device's WebView.
 */
package com.bradaria.websdk.utility

object BrowserSDKConstants {
    private var WEBVIEW_DEFAULT_USER_AGENT = ""
    private val DESKTOP_USER_AGENT_PREFIX = "Mozilla/5.0 (X11; Linux x86_64) AppleWebKit"

    const val ABOUT_BLANK = "about:blank"
    const val FTP_URL_SCHEME_WITH_COLON_SLASH = "ftp://"
    const val FTPS_URL_SCHEME_WITH_COLON_SLASH = "ftps://"
    const val HTTP_URL_SCHEME = "http"
    const val HTTP_URL_SCHEME_WITH_COLON_SLASH = "http://"
    const val HTTPS_URL_SCHEME = "https"
    const val HTTPS_URL_SCHEME_WITH_COLON_SLASH = "https://"
    const val AWB_URL_SCHEME = "awb"
    const val AWBS_URL_SCHEME = "awbs"
    const val AWBF_URL_SCHEME = "awbf"
    const val AWBFS_URL_SCHEME = "awbfs"
    const val URL_BLOCKED = "http://AWB-Blocked.url/"
    const val WIFI = "Wi-Fi"
    const val CELLULAR = "Cellular"
    const val BLOB_URL_SCHEME = "blob"
    const val DATA_URL_SCHEME = "data"

    val browserSDKVersion: String
        get() {
            // removeSuffix leaves the string unchanged when it does not end in "-SNAPSHOT".
            val version = "26.06".removeSuffix("-SNAPSHOT")
            return " (WebSDK v$version)"
        }

    val deskTopUserAgent: String
        get() {
            var userAgent = WEBVIEW_DEFAULT_USER_AGENT
            // Example: "Mozilla/5.0 (Linux; Android 10; wv) AppleWebKit/537.36 (KHTML, like Gecko)
            // Chrome/X Mobile Safari/537.36" becomes the prefix plus "/537.36 (KHTML, like Gecko)
            // Chrome/X Safari/537.36". The device part before AppleWebKit is dropped, and "Mobile
            // " is removed below.
            if (userAgent.contains("AppleWebKit")) {
                userAgent = userAgent.substringAfter("AppleWebKit")
            }
            userAgent = userAgent.replace("; wv", "")
            userAgent = userAgent.replace("Mobile ", "")
            return DESKTOP_USER_AGENT_PREFIX + userAgent
        }

    var webviewDefaultUserAgent: String
        get() = WEBVIEW_DEFAULT_USER_AGENT
        set(userAgent) {
            WEBVIEW_DEFAULT_USER_AGENT = userAgent
        }

}
