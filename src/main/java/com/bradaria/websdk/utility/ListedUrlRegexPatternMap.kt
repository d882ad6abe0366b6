package com.bradaria.websdk.utility

import java.util.HashMap

/**
 * Caches whether a URL matched the regex patterns; addPattern and getPattern serialize on one
 * private lock.
 */
object ListedUrlRegexPatternMap : HashMap<String, Boolean>() {

    private val lock = Any()

    /**
     * Adds a URL and its regex match result to the map in a thread-safe manner.
     * @param url The URL to add.
     * @param isMatch Whether the URL matches the regex patterns.
     */
    fun addPattern(url: String, isMatch: Boolean) {
        synchronized(lock) {
            put(url, isMatch)
        }
    }

    /**
     * Retrieves the regex match result for a given URL in a thread-safe manner.
     * @param url The URL to look up.
     * @return Boolean indicating match, or null if not present.
     */
    fun getPattern(url: String): Boolean? {
        synchronized(lock) {
            // Null means no result is cached for the URL yet, not that it failed to match.
            return get(url)
        }
    }
}
