@file:JvmName("BrowserUrlRegexMatcher")

package com.bradaria.websdk.utility

import app.util2.UrlUtils
import com.bradaria.websdk.domain.ConsoleUrlRegex
import com.bradaria.websdk.domain.UserInputUrl
import com.bradaria.websdk.logging.WebSdkLogger
import java.net.MalformedURLException
import java.net.URL
import java.util.regex.Pattern

private const val TAG = "BrowserUrlRegexMatcher"

fun matchesUserEnteredUrlRegex(userInputUrl: UserInputUrl, consoleUrlRegex: ConsoleUrlRegex ):Boolean {

    var currentEnteredUrl: String = schemeCheckInUrls(consoleUrlRegex = consoleUrlRegex, userEnteredUrl = userInputUrl.prepareUrl(consoleUrlRegex))

    currentEnteredUrl = if (consoleUrlRegex.hasUrlPath) {
        currentEnteredUrl
    } else {
        prefixWWW(currentEnteredUrl)
    }

    if (currentEnteredUrl.isEmpty()) return true

    // Remove the ending slash from the user entered url unless the pattern ends with "/*"
    if (consoleUrlRegex.urlPattern.endsWith("/*").not()) currentEnteredUrl =
        UrlUtils.removeTrailingSlash(currentEnteredUrl)

    val urlRegexPattern = consoleUrlRegex.buildRegex()

    WebSdkLogger.v(TAG, String.format("Final regex for '%s' before comparing with user entered url : %s", consoleUrlRegex.urlPattern, urlRegexPattern))
    // matches() needs the whole url to fit the regex, not just a part of it.
    return Pattern.compile(urlRegexPattern).matcher(currentEnteredUrl).matches()
}

private fun prefixWWW(url: String): String {
    return if (url.startsWith("http://")) {
        var tenantUrl = url.substring(7)
        val tenantUrlStringBuilder = StringBuilder(tenantUrl)
        tenantUrl = tenantUrlStringBuilder.toString()
        if (!tenantUrl.startsWith("www.")) {
            tenantUrlStringBuilder.insert(0, "www.")
        }
        tenantUrlStringBuilder.insert(0, "http://").toString()
    } else if (url.startsWith("https://")) {
        var tenantUrl = url.substring(8)
        val tenantUrlStringBuilder = StringBuilder(tenantUrl)
        tenantUrl = tenantUrlStringBuilder.toString()
        if (!tenantUrl.startsWith("www.")) {
            tenantUrlStringBuilder.insert(0, "www.")
        }
        tenantUrlStringBuilder.insert(0, "https://").toString()
    } else {
        val tenantUrl = StringBuilder(url)
        val tenantUrlString = tenantUrl.toString()
        if (!tenantUrlString.startsWith("www.")) {
            tenantUrl.insert(0, "www.")
        }
        tenantUrl.toString()
    }
}

/**
 * 1. An empty pattern only removes the ending slash from the user entered url.
 * 2. A pattern without http:// or https:// removes the scheme from the user entered url,
 *    e.g. http://C:\\activeSyncCfg is changed to C:\\activeSyncCfg.
 * 3. The result is then matched against the regex instead of the user entered url.
 *
 * @param consoleUrlRegex
 * @param userEnteredUrl
 * @return the url to match against the regex
 */
private fun schemeCheckInUrls(consoleUrlRegex: ConsoleUrlRegex, userEnteredUrl: String): String {
    var userEnteredUrlString = userEnteredUrl
    val urlPattern = consoleUrlRegex.urlPattern

    if (urlPattern.isEmpty()) {
        userEnteredUrlString = UrlUtils.removeTrailingSlash(userEnteredUrlString)
    } else if ((urlPattern.startsWith("http://") || urlPattern.startsWith("https://")).not()) {
        try {
            val url = URL(userEnteredUrlString)
            val protocolLength = (url.protocol).length
            userEnteredUrlString = StringBuilder(userEnteredUrlString).replace(0, protocolLength + 3, "").toString()
        } catch (e: MalformedURLException) {
            WebSdkLogger.e(TAG, "MalformedURLException", e)
        }
    }
    return userEnteredUrlString
}
