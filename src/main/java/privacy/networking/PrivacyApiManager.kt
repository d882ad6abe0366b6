package privacy.networking

import ap.PrivacySettingsStore

/**
 * Runs the requests to the privacy endpoints (one at a time per endpoint) and tells the listeners of an
 * endpoint its results ([APIManager]).
 */
internal interface PrivacyApiManager {
    /** Adds [listener] to those told the results of [api]. */
    fun addListener(listener: PrivacyApiCallback, api: APIEndpoint)

    /** The settings store the responses are saved to. */
    fun getStorage(): PrivacySettingsStore

    /** Starts a request to [api] unless one is running. */
    fun request(api: APIEndpoint)

    /** Stops telling [listener] the results of [api]. */
    fun removeListener(listener: PrivacyApiCallback, api: APIEndpoint)

    /** True while a request to [api] is running. */
    fun hasActiveRequest(api: APIEndpoint): Boolean
}
