/*
 * Builds the error page shown for blocked sites by reading a raw HTML template and filling its
 * format placeholders with three localized strings. It also exposes whether IP browsing is
 * enabled, based on the SDK configuration.
 */
package com.bradaria.websdk.config

import android.content.Context
import com.bradaria.websdk.BrowserSDKController
import com.bradaria.websdk.R
import com.bradaria.websdk.logging.WebSdkLogger
import java.io.BufferedReader
import java.io.IOException
import java.io.InputStream
import java.io.InputStreamReader

object BrowserSDKConfigManager {

    fun getCustomPage(context: Context): String {
        WebSdkLogger.v("BrowserSDKConfigManager", "Get custom error page for denied sites.")
        var html: String
        val remoteConfigFile: InputStream = context.resources.openRawResource(R.raw.blocked_error)
        val br = BufferedReader(InputStreamReader(remoteConfigFile))
        var line = br.readLine()
        val sb = StringBuilder()
        // Each line is appended with a newline. An IOException during a read is logged and gives
        // an empty string instead of a partial page.
        while (line != null) {
            try {
                sb.append(line).append("\n")
                line = br.readLine()
            } catch (e: IOException) {
                WebSdkLogger.e("BrowserSDKConfigManager", "Error occurred in getting custom HTML page.", e)
                return ""
            }
        }

        html = sb.toString()
        WebSdkLogger.v("BrowserSDKConfigManager", "HTML: ")
        // The template's format specifiers get, in order, the file-chooser string and the two
        // error-page texts. Any literal percent sign in the HTML must be written as %%, or
        // String.format throws.
        html = String.format(
            html,
            context.getString(R.string.brsdk_file_chooser),
            context.getString(R.string.brsdk_error_page_text1),
            context.getString(R.string.brsdk_error_page_text2)
        )
        return html
    }

    /**
     * Recomputed on every access, and true only when the configured allowedIPAddress is not empty.
     */
    val enableIPBrowsing: Boolean
        get() = BrowserSDKController.browserSDKConfig.allowedIPAddress.isNotEmpty()

}
