package privacy.networking

import ap.PrivacySettingsStore

/**
 * One request to a privacy endpoint ([APIEndpoint.createFetcher]): what [NetworkClient] builds the HTTP
 * request from (url, method, headers), the settings store the response is saved to, and [fetch], which
 * runs it and hands the result to the completion.
 */
internal interface Fetcher {
    val url: String

    val storage: PrivacySettingsStore

    val method: String

    val headers: List<Pair<String, String>>?

    fun <T : Any> fetch(completion: (FetchResult<T>) -> Unit)
}
