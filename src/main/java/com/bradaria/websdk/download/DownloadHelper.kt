/*
 * Routes download requests by URL scheme to the one DownloadDelegate the app has registered. data:
 * URLs are decoded in place, and blob: URLs are handed to page JavaScript through loadUrl. Other
 * URLs get a mime type filled in if none was given. Both data: and other URLs then pass through
 * the storage permission helper with the delegate. When no delegate is registered, the download is
 * dropped and the user sees a toast.
 */
package com.bradaria.websdk.download

import android.util.Base64
import android.webkit.WebView
import android.widget.Toast

import com.bradaria.websdk.R
import com.bradaria.websdk.logging.WebSdkLogger
import com.bradaria.websdk.permissions.BrowserSdkPermissionHelper
import com.bradaria.websdk.permissions.BrowserSdkPermissions

import org.apache.commons.lang3.StringUtils

import annotation2.Keep2

/**
 * Helper for download operations.
 */
object DownloadHelper {
    /**
     * This is a single process-wide slot: registering replaces any earlier delegate and
     * resetDelegate clears it. handleDownload copies it to a local so the null check and later
     * uses see the same value.
     */
    private var downloadDelegate: DownloadDelegate? = null

    /**
     * Function to handle the downloads based on it's scheme.
     *
     * @param downloadDetails  Useful information for the download
     * @param webView          Webview instance which can be used for handling the download
     * @param permissionHandler Handler used for acquiring the storage permission
     */
    internal fun handleDownload(
        downloadDetails: DownloadDetails,
        webView: WebView, permissionHandler: BrowserSdkPermissions
    ) {
        val delegate = downloadDelegate
        if (delegate != null) {
            // The mime type is taken from the data URI only when the listener supplied an empty
            // one.
            if (downloadDetails.url.startsWith("data:")) {
                downloadDetails.downloadData = handleDataDownload(downloadDetails.url)
                downloadDetails.mimeType =
                    if (downloadDetails.mimeType.isEmpty()) DownloadUtility.getMimeTypeForDataUri(
                        downloadDetails.url
                    ) else downloadDetails.mimeType
                BrowserSdkPermissionHelper(permissionHandler).handleStoragePermissionForDownload(
                    downloadDetails,
                    delegate
                )
                return
            } else if (downloadDetails.url.startsWith("blob")) {
                // delegate to js interface for handling blob
                webView.loadUrl(BlobJavaScriptInterface.getBase64StringFromBlobUrl(downloadDetails))
                return
            }

            WebSdkLogger.d(TAG, "delegate download to app")
            // Same fallback for other URLs: an empty mime type is derived from the URL itself.
            downloadDetails.mimeType =
                if (downloadDetails.mimeType.isEmpty()) DownloadUtility.getMimeType(downloadDetails.url) else downloadDetails.mimeType
            BrowserSdkPermissionHelper(permissionHandler).handleStoragePermissionForDownload(
                downloadDetails,
                delegate
            )
        } else {
            // Without a delegate nothing is downloaded; the only effects are the log line and the
            // toast.
            WebSdkLogger.w(TAG, "No download delegate registered by app")
            Toast.makeText(
                webView.context,
                webView.context.getString(R.string.toast_download_not_handled_by_app),
                Toast.LENGTH_LONG
            ).show()
        }
    }

    fun registerForDownload(delegate: DownloadDelegate) {
        downloadDelegate = delegate
    }

    @Keep2
    internal fun resetDelegate() {
        downloadDelegate = null
    }

    /**
     * Keeps everything after the first comma. For "data:image/png;base64,AAAA", the prefix is 21
     * characters long, so the substring starts at 22 and yields "AAAA". If there is no comma,
     * substringBefore returns the whole string, and the start index then lies past the end, so
     * substring throws.
     */
    private fun handleDataDownload(downloadUrl: String): ByteArray {
        //data:image/png;base64,<base64_image_data_stream>
        val url = downloadUrl.substring(
            StringUtils.substringBefore(
                downloadUrl,
                ","
            ).length + 1
        )
        // The payload is decoded as Base64 with NO_WRAP. Input that is not valid Base64, such as a
        // data URI without ";base64", makes decode throw IllegalArgumentException.
        return Base64.decode(url, Base64.NO_WRAP)
    }

    private const val TAG = "DownloadHelper"
}
