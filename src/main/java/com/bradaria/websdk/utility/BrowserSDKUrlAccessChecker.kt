/*
 * Decides whether a URL may load under a configured site list, which acts as an allow list or a
 * block list depending on isWhitelist. Sites are trimmed and matched with BrowserUrlRegexMatcher.
 * Each URL's match outcome is then stored in ListedUrlRegexPatternMap and looked up first on later
 * calls.
 */
package com.bradaria.websdk.utility

import com.bradaria.websdk.domain.ConsoleUrlRegex
import com.bradaria.websdk.domain.UserInputUrl

object BrowserSDKUrlAccessChecker {

    private val urlUtilityConfigurationSource: UrlUtilityConfigurationSource
        get() = BrowserSDKUrlUtility.urlUtilityConfigurationSource

    fun isAllowed(isWhitelist: Boolean, url: String): Boolean {
        // A null, empty or all-blank site list means nothing can match. Allow-list mode then
        // blocks every URL, and block-list mode allows every URL.
        val urls = urlUtilityConfigurationSource.restrictedSites()
                ?: return if (isWhitelist)
                        false
                else
                    true

        if (urls.isEmpty()) {
            return if (isWhitelist)
                false
            else
                true
        }

        val sitesToCheck = parseSites(urls)
        if (sitesToCheck.isEmpty()) {
            return if (isWhitelist)
                false
            else
                true
        }

        val isPatternListedInListedUrlRegexPatternMap = if (!ListedUrlRegexPatternMap.isEmpty())
            ListedUrlRegexPatternMap.getPattern(url)
        else
            null

        // A stored outcome is read against the mode: a recorded match is allowed when whitelisting
        // and blocked otherwise, and a recorded miss gives the reverse.
        if (!ListedUrlRegexPatternMap.isEmpty() && isPatternListedInListedUrlRegexPatternMap != null) {
            return if (isWhitelist)
                isPatternListedInListedUrlRegexPatternMap
            else !isPatternListedInListedUrlRegexPatternMap
        }

        // If no match found then do first time regex validation with all saved urls
        for (site in sitesToCheck) {
            if (BrowserUrlRegexMatcher.matchesUserEnteredUrlRegex(UserInputUrl(url), ConsoleUrlRegex(site))) {
                ListedUrlRegexPatternMap.addPattern(url, true)
                return isWhitelist
            }
        }

        // Not found, then add value as regex not matched and return inverse value as a list result
        ListedUrlRegexPatternMap.addPattern(url, false)
        return !isWhitelist
    }

    /**
     * Keeps trimmed, non-empty entries. For example, [" a.com ", "  "] gives ["a.com"].
     */
    private fun parseSites(list: List<String>): ArrayList<String> {
        val result = ArrayList<String>()
        for (url in list) {
            val siteToCheck = url.trim()
            if (siteToCheck.isNotEmpty()) {
                result.add(siteToCheck)
            }
        }
        return result
    }
}
