/*
 * Normalises a visited URL so it lines up with the regex that ConsoleUrlRegex builds from a
 * console pattern. prepareUrl strips the query and fragment, then branches on the pattern's
 * hasUrlPath flag. With a path, default ports are removed and the trailing slash follows the
 * pattern. Without one, the URL is lowercased and cut to scheme, host and whatever port the
 * pattern's flags call for.
 */
package com.bradaria.websdk.domain

import app.util2.UrlUtils
import com.bradaria.websdk.logging.WebSdkLogger
import com.bradaria.websdk.utility.BrowserSDKUrlUtility
import org.apache.commons.lang3.StringUtils
import java.net.MalformedURLException
import java.net.URL
import java.util.Locale

class UserInputUrl constructor(private val inputUrl: String ) {

    private fun addStandardPortToUrl(oldUrl: String): String {
        try {
            val urlFromInput = URL(oldUrl)
            val urlProtocol: String = urlFromInput.protocol
            val urlDomain: String = urlFromInput.host
            var tmpPort = urlFromInput.port
            if (tmpPort == -1) {
                tmpPort = urlFromInput.defaultPort
                if (tmpPort == 80 || tmpPort == 443) {
                    val string_builder =  StringBuilder(oldUrl)

                    if (!oldUrl.endsWith(":")) {
                        string_builder.insert(urlProtocol.length + urlDomain.length + 3,":$tmpPort")
                    } else {
                        // the colon is already there, only the port number is inserted after it
                        string_builder.insert(urlProtocol.length + urlDomain.length + 4, tmpPort.toString())
                    }
                    return string_builder.toString()
                }
            }
        } catch (e: MalformedURLException) {
            //addStandardPortToUrl is only called if the console pattern holds ':*' kind of pattern
            WebSdkLogger.e(TAG,
                "addStandardPortToUrl: Console has :* and ideally we shouldn't reach here",e
            )
        }
        // Also reached after a parse failure is logged, and for explicit ports or other schemes.
        return oldUrl
    }


    private fun formatUrlTrailingSlash(regex: ConsoleUrlRegex, url: String): String {
        var formattedUrl = url
        val tmpPattern: String = removeQueryQndFragment(regex.urlPattern)

        if (tmpPattern.endsWith("/") && !formattedUrl.endsWith("/")) {
            // Adding trailing "/" to formattedUrl in case of Regex have facebook.com/ and formattedUrl is www.facebook.com
            formattedUrl += "/"
        } else if (!tmpPattern.endsWith("/") &&
            formattedUrl.endsWith("/") &&
            !tmpPattern.endsWith("*")
        ) {
            // removing trailing "/" in case of Regex have facebook.com  and formattedUrl is www.facebook.com/
            formattedUrl = UrlUtils.removeTrailingSlash(formattedUrl)
        }

        return formattedUrl
    }


    private fun prepareUrlWithPath(inputUrl: String, regex: ConsoleUrlRegex): String {
        var formattedUrl = inputUrl

        if (formattedUrl.startsWith("https://")) {
            formattedUrl = formattedUrl.replace(":443/", "/")
        }

        if (formattedUrl.startsWith("http://")) {
            formattedUrl = formattedUrl.replace(":80/", "/")
        }

        if (formattedUrl.startsWith("http://")
            && formattedUrl.endsWith(":80")
        ) {
            formattedUrl = formattedUrl.replace(":80", "")
        } else if (formattedUrl.startsWith("https://")
            && formattedUrl.endsWith(":443")
        ) {
            formattedUrl = formattedUrl.replace(":443", "")
        }

        if (regex.urlPattern.contains(":*")) {
            formattedUrl = addStandardPortToUrl(formattedUrl)
        }

        formattedUrl = formatUrlTrailingSlash(regex, formattedUrl)

        return formattedUrl
    }

    private fun prepareUrlWithoutPath(inputUrl: String, regex: ConsoleUrlRegex): String {
        var formattedUrl = inputUrl
        // Lowercasing first means mixed-case input always yields a lowercase result, whether or
        // not parsing succeeds.
        formattedUrl = formattedUrl.lowercase(Locale.getDefault())

        try {
            val urlFromInput = URL(formattedUrl)
            val lowerCaseInput = formattedUrl

            formattedUrl = urlFromInput.protocol + "://" + urlFromInput.host

            formattedUrl = if (urlFromInput.protocol
                    .equals("https", ignoreCase = true) &&
                urlFromInput.port == 80
            ) {
                //Port 80 for HTTPS is only in cases like : https://domain:80
                formattedUrl + ":" + urlFromInput.port
            } else if (urlFromInput.protocol
                    .equals("http", ignoreCase = true) &&
                urlFromInput.port == 443
            ) {
                //Port 443 for HTTP is only in cases like : http://domain:443
                formattedUrl + ":" + urlFromInput.port
            } else if (!regex.skipPort &&
                urlFromInput.port != -1 &&
                urlFromInput.port != 80 &&
                urlFromInput.port != 443
            ) {
                formattedUrl + ":" + urlFromInput.port
            } else if (regex.skipPort && urlFromInput.port != -1) {
                formattedUrl + ":" + urlFromInput.port
            } else if (regex.skipPort && urlFromInput.port == -1) {
                formattedUrl + ":" + urlFromInput.defaultPort
            } else if (urlFromInput.port == -1 && (
                    lowerCaseInput.endsWith(":") ||
                            lowerCaseInput.endsWith(":/")
                    )
            ) {
                formattedUrl + ":"
            } else {
                formattedUrl
            }

            if (regex.addStandardPort) {
                formattedUrl = addStandardPortToUrl(formattedUrl)
            }
        } catch (e: MalformedURLException) {
            WebSdkLogger.e(TAG, "MalformedURLException", e)
            // An unparsable URL stays lowercased without query or fragment, and only its trailing
            // slash is adjusted.
            formattedUrl = formatUrlTrailingSlash(regex, formattedUrl)
        }
        return formattedUrl
    }


    private fun removeQueryQndFragment(url: String): String {
        var tmpUrl : String = StringUtils.substringBefore(url,"?")
        tmpUrl = StringUtils.substringBefore(tmpUrl, "#")
        return tmpUrl
    }

    fun prepareUrl(consoleUrlRegex: ConsoleUrlRegex): String {
        // Empty input returns an empty string without consulting the pattern.
        if (inputUrl.isEmpty()) return ""

        var formattedUrl: String =  //preparing URL
            BrowserSDKUrlUtility.handleCaseSensitivePath(inputUrl)

        formattedUrl = removeQueryQndFragment(formattedUrl)

        return  if (!consoleUrlRegex.hasUrlPath) {
            prepareUrlWithoutPath(formattedUrl, consoleUrlRegex)
        } else {
            prepareUrlWithPath(formattedUrl, consoleUrlRegex)
        }
    }


    companion object {
        private const val TAG = "UserInputUrl"


    }
}
