/*
 * Sets up an API client for the push service by adding fixed request headers once, at
 * construction.
 */
package app.push

import android.os.Build
import app.network.ApiClient

class PushApiClient(private val pushToken: String, private val authToken: String) :
        ApiClient("https://api.mailclient.example/") {
    init {
        addHeader("Accept-Language", "en-US")

        addHeader("Content-Type", "application/x-www-form-urlencoded")

        // User agent format: "<app> (<device model>; Android <OS version>) Version <version name>/<build number>"
        val format = String.format("Example Mail (%s; Android %s) Version %s/%s",
                Build.MODEL, Build.VERSION.RELEASE, "26.09.1.231", 2889)
        addHeader("User-Agent", format)
        // Both tokens go into one header joined by a colon, so tokens "abc" and "xyz" give
        // "abc:xyz".
        addHeader("X-Boxer-Auth-Token", "$pushToken:$authToken")
    }
}
