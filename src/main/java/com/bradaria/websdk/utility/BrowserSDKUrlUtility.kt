/*
 * Classifies, normalises and checks URLs for a web view. It decides whether a string may load, is
 * a search term, is an IP host or is the configured home page; rewrites bare and custom-scheme
 * URLs into http or https form; percent-encodes hosts and paths; and answers allow/deny and
 * tunneling questions. Policy values (forced https, home page, restriction mode, allowed IPs) are
 * read on each call from the replaceable urlUtilityConfigurationSource, so assigning a new source
 * changes later results. isUrlOrIpAllowed sends IP-hosted URLs to isIPAllowed and everything else
 * through isUrlAllowed's fixed pass-list before the access checker. EXTERNAL_URL_PREFIX_SET is
 * shared by formatUrl, isSearchTerm and isIP so that non-web schemes are left alone.
 */
package com.bradaria.websdk.utility

import android.net.Uri
import android.text.TextUtils
import android.webkit.URLUtil
import app.preferences.secure.SDKContextHolder
import app.util2.ArrayUtils
import app.util2.UrlUtils
import com.lanrilor.gateway.config.GatewayConfigManager
import com.lanrilor.tunnel.TunnelManager
import com.bradaria.websdk.WebsiteRestrictionMode
import com.bradaria.websdk.logging.WebSdkLogger
import com.bradaria.websdk.utility.configuration.SdkUrlUtilityConfiguration
import com.bradaria.websdk.utility.configuration.UrlUtilityConfigurationSource
import java.net.MalformedURLException
import java.net.URL
import java.util.Locale
import java.util.regex.Pattern

object BrowserSDKUrlUtility {
    private const val TAG = "BrowserSDKUrlUtility"

    private const val HTTP_URL_SCHEME = "http://"
    private const val HTTPS_URL_SCHEME = "https://"
    private const val AWB_URL_SCHEME = "awb://"
    private const val AWBF_URL_SCHEME = "awbf://"
    private const val AWBS_URL_SCHEME = "awbs://"
    private const val AWBFS_URL_SCHEME = "awbfs://"
    private const val AWAGENT_SCHEME = "awagent://"
    private const val MARKET_URL_SCHEME = "market://"
    private const val FTPS_URL_SCHEME = "ftps://"
    private const val FTP_URL_SCHEME = "ftp://"
    private const val LANRILOR_URL_SCHEME = "aw://"
    private const val DATA_URL_SCHEME = "data:"
    private const val WSONE_HUB_SCHEME = "wsonehub://"
    private const val IPADDRESS_PATTERN =
        "^([01]?\\d\\d?|2[0-4]\\d|25[0-5])\\.([01]?\\d\\d?|2[0-4]\\d|25[0-5])\\.([01]?\\d\\d?|2[0-4]\\d|25[0-5])\\.([01]?\\d\\d?|2[0-4]\\d|25[0-5])$"
    /**
     * Characters that Uri.encode leaves unescaped in the path; the host set below differs only by
     * also keeping '[' and ']'.
     */
    private const val ALLOWED_URI_CHARS_PATH = "-._~:/?#@!$&'()*+,;=%"
    private const val ALLOWED_URI_CHARS_HOST = "-._~:/?#[]@!$&'()*+,;=%"
    private val patternForIP =
        Pattern.compile("^([01]?\\d\\d?|2[0-4]\\d|25[0-5])\\.([01]?\\d\\d?|2[0-4]\\d|25[0-5])\\.([01]?\\d\\d?|2[0-4]\\d|25[0-5])\\.([01]?\\d\\d?|2[0-4]\\d|25[0-5])$")

    /**
     * The UrlUtilityConfigurationSource implementation that the BrowserSDKUrlUtility uses to fetch its configuration.
     */
    var urlUtilityConfigurationSource: UrlUtilityConfigurationSource = SdkUrlUtilityConfiguration

    /**
     * @return true may load the url web view else false
     */
    @JvmStatic
    fun canLoadUrl(url: String): Boolean{
        //Check if url is empty or if urls points to the blank default web page
        return !(url.isEmpty() ||
                "about:blank".equals(url, ignoreCase = true) ||
                "http://about:blank".equals(url, ignoreCase = true) ||
                "https://about:blank".equals(url, ignoreCase = true) ||
                "http://".equals(url, ignoreCase = true) ||
                "https://".equals(url, ignoreCase = true))
    }

    @JvmStatic
    fun displayableURL(url: String): String {
        // Starts as empty so that a parse failure, which only logs, falls through to returning the
        // input unchanged.
        var user: String? = ""

        try {
            val uri = URL(url)
            user = uri.userInfo
        } catch (e: Exception) {

            WebSdkLogger.w("Error parsing userinfo from url : ", e.toString())

        }

        // URL.userInfo is null when the URL carries no userinfo, so such URLs are also returned as
        // they are.
        return if (user == null || user.isEmpty()) {
            url
        } else url.replace(user, "", true).replace("@", "", true)
    }

    /**
     * Prefixes are tested in this order, case-insensitively for http, https and the awb family,
     * but case-sensitively for the external prefix list. Input with no recognised prefix, such as
     * a bare "example.com", goes to checkPortsInUrlAndFormat.
     */
    fun formatUrl(url: String?): String {
        // Do a idiot proofing test
        if (url == null) {
            // A null input yields an empty string instead of throwing.
            return ""
        }

        if (url.startsWith(HTTP_URL_SCHEME, true)) {
            // When the configuration forces https, a plain http URL is upgraded instead of being
            // kept on http.
            return if (urlUtilityConfigurationSource.forceHttps()) {
                UrlUtils.formatUrlForHttps(url)
            } else {
                UrlUtils.formatUrlForHttp(url)
            }

        }

        if (url.startsWith(HTTPS_URL_SCHEME, true)) {
            return UrlUtils.formatUrlForHttps(url)
        }

        if (url.startsWith(AWB_URL_SCHEME, true) || url.startsWith(AWBF_URL_SCHEME, true)) {
            return UrlUtils.formatUrlForHttp(url)
        }

        if (url.startsWith(AWBS_URL_SCHEME, true) || url.startsWith(AWBFS_URL_SCHEME, true)) {
            return UrlUtils.formatUrlForHttps(url)
        }

        // The external set also contains the awb prefixes, but those were already handled above,
        // so only the remaining external prefixes and data: URLs are returned untouched here.
        if (url.startsWith(DATA_URL_SCHEME, true) || startsWithAny(url, *EXTERNAL_URL_PREFIX_SET)) {
            return url
        }

        return checkPortsInUrlAndFormat(url)

    }

    /**
     * An empty allow-list makes Uri.encode escape every reserved character, so "a b&c" becomes
     * "a%20b%26c". Null or empty input returns an empty string.
     */
    @JvmStatic
    fun getEncodedSearchTerm(searchTerm: String?): String {
        return if (searchTerm != null && searchTerm.isNotEmpty()) {
            Uri.encode(searchTerm, "")
        } else ""
    }

    /**
     * Formats the input as https and then parses it. URL.port is -1 when no port is written, so
     * only an explicit :443 triggers the second pass, which strips the scheme and formats as https
     * again.
     */
    private fun checkPortsInUrlAndFormat(url: String): String {

        val formattedUrl = UrlUtils.formatUrlForHttps(url)

        try {
            val uri = URL(formattedUrl)

            val port = uri.port

            if (port == 443) {
                return UrlUtils.formatUrlForHttps(UrlUtils.stripScheme(formattedUrl))
            }


        } catch (e: MalformedURLException) {

            WebSdkLogger.e(TAG, "Caught error in checking for port in url : $url exception = $e")

        }


        return formattedUrl
    }

    fun doURLEncoding(url: String?): String {
        var encoded_url = ""

        if (url == null || url.isEmpty()) {
            return encoded_url
        }

        val is_https = URLUtil.isHttpsUrl(url)

        encoded_url = encoded_url + if (is_https) HTTPS_URL_SCHEME else HTTP_URL_SCHEME

        val partial_url = UrlUtils.stripScheme(url)
        var url_host = partial_url.substringBefore("/")
        var url_path = partial_url.substringAfter("/")


        if (url_host.isNotEmpty()) {
            url_host = Uri.encode(url_host, ALLOWED_URI_CHARS_HOST)
        }

        if (url_path.isNotEmpty()) {
            url_path = Uri.encode(url_path, ALLOWED_URI_CHARS_PATH)
        }

        encoded_url = "$encoded_url$url_host/$url_path"

        return encoded_url
    }

    @JvmStatic
    fun isSearchTerm(url: String?): Boolean {
        if (url == null || url.isEmpty()) {
            return false
        }

        var urlVar: String = url

        // strip whitespaces from front and back of url
        var fIndex = 0
        // Trims characters at or below ' ' from both ends, like String.trim. While flag is false,
        // fIndex moves forward; after the first visible character, lIndex moves back. For "  foo
        // ", fIndex stops at 2 and lIndex at 4, giving "foo".
        var lIndex = urlVar.length - 1
        var flag = false

        while (fIndex <= lIndex) {
            val wspace = (if (!flag) urlVar[fIndex] else urlVar[lIndex]) <= ' '
            if (!flag) {
                if (!wspace) {
                    flag = true
                } else {
                    fIndex++
                }
            } else {
                if (!wspace) {
                    break
                }
                lIndex--
            }
        }

        urlVar = urlVar.subSequence(fIndex, lIndex + 1).toString()

        // check if scheme is one of the protocols mentioned in CUSTOM_PROTOCOL_SET,
        // if yes, then it cannot be treated as web-search term
        if (startsWithAny(url, *EXTERNAL_URL_PREFIX_SET) || url.startsWith(DATA_URL_SCHEME)) {
            return false
        }

        if (!urlVar.contains("://")) {
            urlVar = HTTP_URL_SCHEME + urlVar
        }

        try {
            val uri = URL(urlVar)
            // http://www.google.in would be perceived as http://www.google. wid space
            // so always treat it as search term
            if (uri.host.contains(" ")) {
                return true
            }

            // if non standard scheme -> treat as search term
            // www.google.con -> host = www.google, tld = con
            if (!url.contains("://") && uri.host.contains(".") &&
                endsWithAny(uri.host, *URL_SUFFIX_FILE_EXTENSION)
            ) {
                return true
            }
        } catch (e: MalformedURLException) {
            WebSdkLogger.e(TAG, "malformed url isSearchTerm ", e)
            return true
        }

        return false
    }

    /**
     * The configured home page and the input pass through the same two UrlUtils helpers and are
     * then compared ignoring case, so only what those helpers leave behind must match.
     */
    fun isHomePage(url: String?): Boolean {
        try {
            // This is to add relative trailing '/' added after host name
            val thisURL = URL(url).toString().lowercase(Locale.ROOT)

            // allow 'www' prefix based on input url host name
            val homePageUrl = UrlUtils.stripTrailingSlashes(
                UrlUtils.stripSchemeAndWww(
                    urlUtilityConfigurationSource.homePageUrl()
                )
            )
            val inputUrl = UrlUtils.stripTrailingSlashes(UrlUtils.stripSchemeAndWww(thisURL))

            return homePageUrl.equals(inputUrl, true)
        } catch (e: MalformedURLException) {

            WebSdkLogger.e(TAG, "malformed url isHomePage ", e)

            return false
        }

    }

    /**
     * True only in ALLOW mode; the result is passed to the access checker as the list mode.
     */
    private fun getSiteUrlSelectionMode(): Boolean {
        return urlUtilityConfigurationSource.restrictionMode() == WebsiteRestrictionMode.ALLOW
    }

    /**
     * A fixed pass-list is tried before the configured list, in this order: null, empty or
     * about:blank; whitelisted JavaScript; the home page; tel, geo, mailto, data and sms schemes;
     * and the exact block-page URL. Unlike isUrlOrIpAllowed, null and empty input count as allowed
     * here.
     */
    fun isUrlAllowed(url: String?): Boolean {

        if (url.isNullOrEmpty() || "about:blank".equals(url, ignoreCase = true)) {

            return true

        }
        if (BrowserSDKJavascriptLoadManager.isWhitelistedJavascript(url)) {
            return true
        }

        //Allow home page navigation all the time.
        if (isHomePage(url)) {

            return true

        }

        // Allow Tel
        if (url.startsWith("tel:", ignoreCase = true)) {

            return true

        }

        // Allow geo
        if (url.startsWith("geo:", ignoreCase = true)) {

            return true

        }

        // Allow mailto
        if (url.startsWith("mailto:", ignoreCase = true)) {

            return true

        }

        // Allow data
        if (url.startsWith("data:", ignoreCase = true)) {

            return true

        }


        // Allow Url schemes sent by SMS
        if (url.startsWith("sms:", ignoreCase = true)) {

            return true

        }

        if ("http://AWB-Blocked.url/".equals(url, ignoreCase = true)) {

            return true

        }

        // Get the url allow/deny list
        val urlAllowUrlSelectionMode = getSiteUrlSelectionMode()

        // Only URLs that none of the checks above let through reach the configured allow or deny
        // list.
        return BrowserSDKUrlAccessChecker.isAllowed(urlAllowUrlSelectionMode, url)

    }

    /**
     * Defers to isHostTunneling only when the URL is non-null and not exactly "about:blank" (a
     * case-sensitive test), and the gateway instance exists, has a proxyConfig and has the tunnel
     * SDK enabled. In every other case it returns false.
     */
    @JvmStatic
    fun isHostAppTunneling(url: String?): Boolean {
        val tunnelManager =  GatewayConfigManager.getInstance()

        if (url != null && url != "about:blank" && tunnelManager?.proxyConfig != null && tunnelManager.isTunnelSdkEnabled) {
            return isHostTunneling(url)
        }

        return false
    }

    fun isHostTunneling(url: String?): Boolean {

        val tunnelManager = TunnelManager.g.getInstance(SDKContextHolder.getSDKContext().context) as TunnelManager


        // Null or empty URLs, or a failed comparison with TunnelState.STARTED, give false without
        // any routing lookup.
        if (url != null && !url.isEmpty() && tunnelManager.j() == TunnelManager.TunnelState.STARTED) {
            // routing types 1 and 7 go through the tunnel
            val tunnelRouting = tunnelManager.h(url)
            return tunnelRouting == 1 ||
                    tunnelRouting == 7

        }

        return false
    }

    /**
     * Returns false for empty input or an empty configured list. Otherwise it turns each
     * configured entry into a regular expression and reports whether any entry matches the whole
     * host.
     */
    fun isIPAllowed(ipAddress: String?): Boolean {
        if (ipAddress == null || ipAddress.isEmpty()) {
            return false
        }

        val allAllowedIPAddress =
            urlUtilityConfigurationSource.allowedIPAddress()
        if (allAllowedIPAddress.isEmpty()) {
            return false
        }

        var ip: String? = ipAddress

        try {
            ip = URL(ipAddress).host
        } catch (e: MalformedURLException) {
            WebSdkLogger.e(TAG, "malformed ip address isIPAllowed ", e)
        }


        for (allowedIp in urlUtilityConfigurationSource.allowedIPAddress()) {

            var ipAdd = UrlUtils.stripSchemeAndTrailingSlash(allowedIp)

            // Turn the wildcard entry into a regular expression
            ipAdd = ipAdd.replace("*", "\\d\\d?\\d?", false).replace(".", "\\.", false)


            val pattern = Pattern.compile(ipAdd)
            val matcher = pattern.matcher(ip)

            if (matcher.matches()) {
                return true
            }

        }

        return false
    }

    fun isIP(url: String): Boolean {

        if (TextUtils.isEmpty(url)) {

            return false
        }

        try {
            if (startsWithAny(url, *EXTERNAL_URL_PREFIX_SET)) {
                return false
            }

            val testUri = URL(url)

            val matcher = patternForIP.matcher(testUri.host)

            return matcher.find()

        } catch (e: MalformedURLException) {

            if (!url.startsWith("data:")) {

                WebSdkLogger.e(TAG, "Error while checking for IP for url $url : $e")

            }

        }

        return false
    }

    /**
     * Case-sensitive and stops at the first match; with no prefixes it returns false.
     */
    fun startsWithAny(value: String, vararg prefixes: String): Boolean {
        prefixes.forEach { criterion ->
            if (value.startsWith(criterion)) {
                return true
            }
        }
        return false
    }

    /**
     * Case-sensitive, like startsWithAny. Because no dot is added, "txt" also matches a host
     * ending in "xtxt".
     */
    fun endsWithAny(value: String, vararg suffixes: String): Boolean {
        suffixes.forEach { criterion ->
            if (value.endsWith(criterion)) {
                return true
            }
        }
        return false
    }

    /**
     * Null or empty input is rejected here. URLs with an IPv4 host are checked only against the
     * allowed-IP list, never against the URL list.
     */
    fun isUrlOrIpAllowed(url: String?): Boolean {
        return when {
            url.isNullOrEmpty() -> false
            isIP(url) -> isIPAllowed(url)
            else -> isUrlAllowed(url)
        }
    }

    fun removePrefix(host: String): String {
        if (!TextUtils.isEmpty(host)) {
            var domain = host.lowercase(Locale.getDefault())
            domain = if (domain.startsWith("www.")) {
                domain.replace("www.", "", false)
            } else {
                domain
            }
            domain = if (domain.startsWith("m.")) {
                domain.replace("m.", "", false)
            } else {
                domain
            }
            return domain
        }
        return host
    }

    fun handleCaseSensitivePath(url: String): String {
        if (TextUtils.isEmpty(url)) return ""
        if (!url.contains("://")) {
            val domain = url.substringBefore("/")
            if (TextUtils.isEmpty(domain)) return url
            val domainLength = domain.length
            val sb = StringBuilder(url)
            return sb.replace(0, domainLength, domain.lowercase(Locale.getDefault()))
                .toString()
        } else {
            val newUrl = url.substringAfter("://")
            val scheme = url.substringBefore("://")
            val domain = newUrl.substringBefore("/")
            if (TextUtils.isEmpty(domain)) return url
            val domainLength = domain.length
            val schemeLength = scheme.length
            val sb = StringBuilder(url)
            sb.replace(0, schemeLength, scheme.lowercase(Locale.getDefault()))
            return sb.replace(
                3 + schemeLength,
                domainLength + 3 + schemeLength,
                domain.lowercase(Locale.getDefault())
            ).toString()
        }
    }

    // File extensions that make a dotted host without scheme count as a search term
    private val URL_SUFFIX_FILE_EXTENSION = arrayOf(
        "txt", "doc", "docx", "html", "pdf", "csv",
        "bmp", "jpeg", "ico", "png", "avi",
        "mp3", "mp4", "zip", "rar", "xml", "gif", "ppt"
    )
    /**
     * Read only through EXTERNAL_URL_PREFIX_SET, where it is joined with the web-like custom
     * prefixes.
     */
    private val CUSTOM_PROTOCOL_SET = arrayOf(
        "mailto:",
        "geo:",
        "tel:",
        "wbx:",
        "rtsp:",
        "intent:",
        "vmware-view:",
        "sms:",
        "lync:",
        WSONE_HUB_SCHEME,
        AWAGENT_SCHEME
    )
    /**
     * The union of app protocols and LanriLor, market, ftp and Play Store prefixes. formatUrl,
     * isSearchTerm and isIP pass these through instead of handling them as web URLs.
     */
    private val EXTERNAL_URL_PREFIX_SET = ArrayUtils.concat(
        CUSTOM_PROTOCOL_SET,
        arrayOf(
            LANRILOR_URL_SCHEME, AWB_URL_SCHEME, AWBS_URL_SCHEME,
            AWBF_URL_SCHEME, AWBFS_URL_SCHEME, MARKET_URL_SCHEME,
            FTP_URL_SCHEME, FTPS_URL_SCHEME,
            "https://play.google.com/store/apps/details?id="
        )
    )

}
