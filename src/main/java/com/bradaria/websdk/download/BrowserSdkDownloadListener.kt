/*
 * Receives WebView download events and turns each one into a DownloadDetails for
 * DownloadHelper.handleDownload. Before that it may strip a non-FQDN suffix from the URL, and it
 * drops any download whose URL or IP fails the allow check.
 */
package com.bradaria.websdk.download

import android.content.Context
import android.webkit.DownloadListener
import android.webkit.WebView

import com.lanrilor.proxy.utils.NonFqdnUtil
import com.bradaria.websdk.logging.WebSdkLogger
import com.bradaria.websdk.permissions.BrowserSdkPermissions
import com.bradaria.websdk.utility.BrowserSDKUrlUtility

import app.util2.UrlUtils

/**
 * Download Listener used to listen for download events.
 */
class BrowserSdkDownloadListener(
    private val context: Context,
    private val webView: WebView,
    private val permissionHandler: BrowserSdkPermissions
) : DownloadListener {
    /**
     * Download listener, called when file download is triggered.
     */
    override fun onDownloadStart(
        downloadUrl: String,
        userAgent: String,
        contentDisposition: String,
        mimetype: String,
        contentLength: Long
    ) {
        WebSdkLogger.v(TAG, "Download triggered. mimetype $mimetype contentLength $contentLength")
        // this code tackles double FQDN issue
        var url = downloadUrl
        // The URL is left exactly as received unless shouldHandleNonFqdnBug reports true for this
        // context.
        url = if (NonFqdnUtil.shouldHandleNonFqdnBug(context)) {
            UrlUtils.removeNonFqdnSuffixFromUrl(url)
        } else {
            downloadUrl
        }

        // The allow check runs on the adjusted URL, so the suffix removal has to happen first. A
        // rejected URL is only logged: there is no message to the user and no download.
        if (!BrowserSDKUrlUtility.isUrlOrIpAllowed(url)) {
            WebSdkLogger.d(TAG, "Download access check : URL is not allowed")
            return
        }

        val details = DownloadDetails()
        details.url = url
        details.userAgent = userAgent
        details.contentDisposition = contentDisposition
        details.mimeType = mimetype
        details.contentLength = contentLength
        DownloadHelper.handleDownload(details, webView, permissionHandler)
    }

    companion object {
        private const val TAG = "BrowserSdkDownloadListener"
    }
}
