/*
 * Turns a console URL pattern into an anchored regular expression string, and computes three flags
 * from the untrimmed pattern that UserInputUrl reads to normalise a visited URL before matching.
 * buildRegex drops a default port that suits the scheme, escapes regex metacharacters, adds
 * optional scheme and www groups when there is no path, and finally turns each '*' into a
 * wildcard.
 */
package com.bradaria.websdk.domain

import app.util2.UrlUtils
import com.bradaria.websdk.utility.BrowserSDKUrlUtility
import org.apache.commons.lang3.StringUtils
import java.util.Locale

class ConsoleUrlRegex(val urlPattern: String) {

    /**
     * True only when the pattern does not end with ':' and the text after its last colon starts
     * with '*', as in "ex.com:*"; a colon used only in "://" never counts.
     */
    val skipPort: Boolean = shouldSkipPort(urlPattern)
    val hasUrlPath: Boolean = doesRegexHoldsPath(urlPattern)
    val addStandardPort: Boolean = urlPattern.contains(":*")

    private fun doesRegexHoldsPath(url: String) : Boolean {
        val count = StringUtils.countMatches(url, '/')
        return (count == 1 || count >= 3) || (count == 2 && !url.contains("://"))
    }

    private fun extractPortAndUrlPath(url: String,): Pair<String , Int> {
        var urlPath: String
        var port: Int

        var urlWithoutProtocol: String = url
        if (url.contains("://")) {
            urlWithoutProtocol = StringUtils.substringAfter(url,  "://")
        }
        val hostName: String = StringUtils.substringBefore(urlWithoutProtocol, "/")
        urlPath =  StringUtils.substringAfter(urlWithoutProtocol, "/")
        if (hostName.isNotEmpty()) {
            val postFix: String = StringUtils.substringAfter(hostName, ":")
            if (postFix.isNotEmpty() && StringUtils.isNumeric( postFix[0].toString())) {
                port =  postFix.split("(?<=\\d)(?=\\D)".toRegex())
                    .dropLastWhile { it.isEmpty() }
                    .toTypedArray()[0].toInt()
            } else {
                port = -1
            }
        } else {
            port = -1
        }
        return Pair(urlPath, port)
    }

    private fun handlePort80Url(url: String, urlPath: String): String {
        return if (url.lowercase(Locale.getDefault()).startsWith("http://")) {
            val urlWithoutScheme =  url.substring(7)
            val hostWithoutPort =  StringUtils.substringBefore(urlWithoutScheme, ":")

            if (urlPath.isEmpty()) "http://$hostWithoutPort" else  "http://$hostWithoutPort/$urlPath"

        } else if (url.lowercase(Locale.getDefault()).startsWith("https://")) {
            url
        } else {
            val domain =  StringUtils.substringBefore(url,  ":")
            if (urlPath.isEmpty()) domain else  "$domain/$urlPath"
        }
    }

    private fun handlePort443Url(
        url: String,
        urlPath: String,
    ): String {
        return if (url.lowercase(Locale.getDefault()).startsWith("https://")) {
            val urlWithoutScheme: String = url.substring(8)
            val hostWithoutPort = StringUtils.substringBefore(urlWithoutScheme,  ":")

            if (urlPath.isEmpty()) "https://$hostWithoutPort" else  "https://$hostWithoutPort/$urlPath"

        } else if (url.lowercase(Locale.getDefault()).startsWith("http://")) {
            url
        } else {
            val domain =  StringUtils.substringBefore(url,  ":")
            if (urlPath.isEmpty()) domain else  "$domain/$urlPath"
        }
    }


    private fun stripDefaultPortFromUrl(url: String): String {
        val urlDetail = extractPortAndUrlPath(url)
        val port = urlDetail.second
        val urlPath =  urlDetail.first

        return when (port) {
            80 -> {
                //port 80 is http only
                handlePort80Url( url, urlPath)
            }
           443 -> {
                //port 443 is https only
                handlePort443Url(url, urlPath)
            }
            else -> {
                url
            }
        }
    }

    private fun shouldSkipPort(url: String): Boolean {
        val colonCount = StringUtils.countMatches(url, ':')
        if (colonCount == 0 || (colonCount == 1 && url.contains("://"))) { return false }

        val splits = url.split(":".toRegex()).dropLastWhile { it.isEmpty() }.toTypedArray()
        return if (url.endsWith(":") ||
            (splits[splits.size - 1][0] != '*' && !StringUtils.isNumeric(
                "" +
                    splits[splits.size - 1][0]
            ))
        ) {
            false
        } else {
            !url.endsWith(":") && splits[splits.size - 1][0] == '*'
        }
    }

    private fun trimWWWPrefix(url: String): String {
        return if (!url.startsWith("www.")) "(www\\.)?$url" else url
    }

    private fun prefixWWW(url: String): String {
        return if (url.startsWith("http://")) {
            "(http://)?" + trimWWWPrefix(url.substring(7))
        } else if (url.startsWith("https://")) {
            "(https://)?" + trimWWWPrefix(url.substring(8))
        } else if (url.startsWith("ftp://")) {
            "(ftp://)?" + trimWWWPrefix(url.substring(6))
        } else if (url.startsWith("ftps://")) {
            "(ftps://)?" + trimWWWPrefix(url.substring(7))
        } else if (url.startsWith("*")) {
            "(http(s)?://)?(www\\.)?$url"
        } else {
            "(www\\.)?$url"
        }
    }

    private fun prefixUrlWithWww(url: String) : String {
        // With a path, only the query and fragment are cut off and no optional groups are added.
        return if (hasUrlPath) {
            var tmpUrl: String = StringUtils.substringBefore(url, "?")
            tmpUrl = StringUtils.substringBefore(tmpUrl, "#")
            tmpUrl
        } else if (url.startsWith("www.")) {
            url
        } else {
            prefixWWW(url)
        }
    }

    fun buildRegex(): String {
        val urlConsoleRegex: String = urlPattern.trim { it <= ' ' }
        var main_regex: String = stripDefaultPortFromUrl(
            BrowserSDKUrlUtility.handleCaseSensitivePath(
                urlConsoleRegex
            )
        )
        // Escaping runs before the optional groups are added, so their own "\." and parentheses
        // stay regex syntax.
        main_regex = main_regex.replace("\\.".toRegex(), "\\\\.")
        main_regex = main_regex.replace("{", "\\{")
        main_regex = main_regex.replace("}", "\\}")
        main_regex = main_regex.replace("+", "\\+")
        main_regex = prefixUrlWithWww(main_regex)

        // A port wildcard followed by a path becomes one or more colons or digits; this must run
        // before the general '*' replacement, which would otherwise turn it into "(.)*".
        if (main_regex.contains(":*/")) {
            main_regex = main_regex.replace(":*", "[:\\d]+")
        }
        main_regex = UrlUtils.removeTrailingSlash(main_regex)
        // Each remaining '*' becomes "(.)*", and the anchors force a whole-string match.
        main_regex = "^" + main_regex.replace("\\*".toRegex(), "(.)*")
        main_regex += "$"

        return main_regex
    }


}
